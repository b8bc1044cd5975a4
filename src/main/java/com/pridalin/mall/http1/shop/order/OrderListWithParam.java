/*
 * Request bean for the User/getOrderList url with int p and string type; prepare sets get to true,
 * then returns true.
 */
package com.pridalin.mall.http1.shop.order;

import com.pridalin.mall.http1.base.RequestBean;

public class OrderListWithParam extends RequestBean {
	public int p;
	public String type;

	public OrderListWithParam() {
		url = getBaseUrl("User", "getOrderList");
	}

	@Override
	public boolean prepare() {
		get = true;
		return true;
	}
}
