/*
 * Request bean for the User/return_goods_info url with one string id; prepare always returns true.
 */
package com.pridalin.mall.http1.shop.order;

import com.pridalin.mall.http1.base.RequestBean;

public class OrderExchangeDetail extends RequestBean {
	public String id;

	public OrderExchangeDetail() {
		url = getBaseUrl("User", "return_goods_info");
	}

	@Override
	public boolean prepare() {
		return true;

	}
}
