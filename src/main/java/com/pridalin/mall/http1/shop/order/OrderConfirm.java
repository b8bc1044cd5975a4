/*
 * Request bean for the Cart/cart2 url with no fields; prepare returns true unconditionally.
 */
package com.pridalin.mall.http1.shop.order;

import com.pridalin.mall.http1.base.RequestBean;

public class OrderConfirm extends RequestBean {
	public OrderConfirm() {
		url = getBaseUrl("Cart", "cart2");
	}

	@Override
	public boolean prepare() {
		return true;

	}
}
