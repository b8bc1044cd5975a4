/*
 * Request bean for the Goods/search url with string q and int fields p and pagesize; prepare sets
 * get to true, then returns true.
 */
package com.pridalin.mall.http1.shop.product;

import com.pridalin.mall.http1.base.RequestBean;

public class ProductSearchList extends RequestBean {
	
	public String q;
	public int p;
	public int pagesize;
	

	public ProductSearchList() {
		url = getBaseUrl("Goods", "search");
	}

	@Override
	public boolean prepare() {
		get = true;
		return true;

	}
}
