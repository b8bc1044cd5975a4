/*
 * Request bean for the User/orderConfirm url with one order_id string; prepare returns true
 * without checks.
 */
package com.pridalin.mall.http1.shop.order;

import com.pridalin.mall.http1.base.RequestBean;

public class OrderConfirmReceive extends RequestBean {
	
	public String order_id;

	public OrderConfirmReceive() {
		url = getBaseUrl("User", "orderConfirm");
	}

	@Override
	public boolean prepare() {
		return true;

	}
}
