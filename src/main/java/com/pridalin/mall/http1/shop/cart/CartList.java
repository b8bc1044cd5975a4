/*
 * Request bean for the Cart/cartList url carrying cart_form_data; prepare returns true without
 * checks.
 */
package com.pridalin.mall.http1.shop.cart;

import com.pridalin.mall.http1.base.RequestBean;

public class CartList  extends RequestBean{
	
	public String cart_form_data;
	
	public  CartList() {
		url = getBaseUrl("Cart", "cartList");
	}

	@Override
	public boolean prepare() {
		return true;
	}
}
