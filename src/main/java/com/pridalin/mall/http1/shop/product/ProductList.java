/*
 * Request bean for the Goods/goodsList url whose int fields stay 0 unless set; its constructor
 * sets get, whereas the other beans here that set get do so in prepare.
 */
package com.pridalin.mall.http1.shop.product;

import com.pridalin.mall.http1.base.RequestBean;

public class ProductList extends RequestBean {
	
	public int id;
	public int brand_id;
	public int pagesize;
	public int p;
	public String orderby;
	public String orderdesc;

	public ProductList() {
		url = getBaseUrl("Goods", "goodsList");
		get=true;
	}

	@Override
	public boolean prepare() {
		return true;

	}
}
