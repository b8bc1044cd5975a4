/*
 * Request bean for the User/getOrderDetail url with one string id; prepare returns true without
 * checks.
 */
package com.pridalin.mall.http1.shop.order;

import com.pridalin.mall.http1.base.RequestBean;

public class OrderDetailByID extends RequestBean {
	public String id;

	public OrderDetailByID() {
		url = getBaseUrl("User", "getOrderDetail");
	}

	@Override
	public boolean prepare() {
		return true;

	}
}
