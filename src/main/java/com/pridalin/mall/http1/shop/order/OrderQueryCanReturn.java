/*
 * Request bean for the User/return_goods_status url; store_id is an int that stays 0 unless set,
 * and the other three fields are strings; prepare always returns true.
 */
package com.pridalin.mall.http1.shop.order;

import com.pridalin.mall.http1.base.RequestBean;

public class OrderQueryCanReturn extends RequestBean {
	public int store_id;
	public String goods_id;
	public String order_id;
	public String spec_key;

	public OrderQueryCanReturn() {
		url = getBaseUrl("User", "return_goods_status");
	}

	@Override
	public boolean prepare() {
		return true;
	}
}
