/*
 * Request bean for the Cart/cart3 url; pay_points is an int and user_money a float, both 0 unless
 * set, beside the string fields; prepare always returns true.
 */
package com.pridalin.mall.http1.shop.order;

import com.pridalin.mall.http1.base.RequestBean;

public class OrderFee extends RequestBean {

	public String cart_form_data;

	public String address_id;

	public int pay_points;

	public float user_money;
	public String invoice_title;
	public String act;

	public OrderFee() {
		url = getBaseUrl("Cart", "cart3");
	}

	@Override
	public boolean prepare() {
		return true;
	}
}
