/*
 * Request bean for the Cart/cart4 url with one master_order_sn string; prepare returns true
 * without checks.
 */
package com.pridalin.mall.http1.shop.order;

import com.pridalin.mall.http1.base.RequestBean;

public class OrderDetailBySN extends RequestBean {
	public String master_order_sn;

	public OrderDetailBySN() {
		url = getBaseUrl("Cart", "cart4");
	}

	@Override
	public boolean prepare() {
		return true;

	}
}
