/*
 * Request bean for the User/return_goods_list url with int p; prepare sets the inherited get flag,
 * then returns true.
 */
package com.pridalin.mall.http1.shop.order;

import com.pridalin.mall.http1.base.RequestBean;

public class OrderExchangeList extends RequestBean {
	public int p;

	public OrderExchangeList() {
		url = getBaseUrl("User", "return_goods_list");
	}

	@Override
	public boolean prepare() {
		get = true;
		return true;
	}
}
