/*
 * Request bean for the Cart/addCart url; goods_num is an int that stays 0 unless set, while the
 * spec and date fields are strings; prepare always returns true.
 */
package com.pridalin.mall.http1.shop.cart;

import com.pridalin.mall.http1.base.RequestBean;

public class CartProductOperation extends RequestBean {
	public String goods_id;
	public String goods_spec;
	public int goods_num;
	public String begindate;
	public String enddate;

	public CartProductOperation() {
		url = getBaseUrl("Cart", "addCart");
	}

	@Override
	public boolean prepare() {
		return true;
		
	}

}
