/*
 * Request bean for the Goods/getGoodsComment url with string goods_id and int p; prepare returns
 * true without checks.
 */
package com.pridalin.mall.http1.shop.product;

import com.pridalin.mall.http1.base.RequestBean;

public class ProductComment extends RequestBean {
	
	public String goods_id;
	
	public int p;
	
	public ProductComment(){
		url=getBaseUrl("Goods", "getGoodsComment");
	}

	@Override
	public boolean prepare() {
		return true;
		
	}

}
