/*
 * Request bean for the Cart/delCart url holding one ids string; prepare performs no checks and
 * returns true.
 */
package com.pridalin.mall.http1.shop.cart;

import com.pridalin.mall.http1.base.RequestBean;

public class CartDeleteProduct extends RequestBean {
	
	public String ids;

	public CartDeleteProduct() {
		url = getBaseUrl("Cart", "delCart");
	}

	@Override
	public boolean prepare() {
		return true;
		
	}
}
