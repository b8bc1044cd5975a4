/*
 * Request bean for the Goods/collectGoods url with goods_id and type strings; prepare returns true
 * without checks.
 */
package com.pridalin.mall.http1.shop.product;

import com.pridalin.mall.http1.base.RequestBean;

public class ProductCollect extends RequestBean{
	
	public String goods_id;
	public String type;
	
	public ProductCollect() {
		url = getBaseUrl("Goods", "collectGoods");
	}

	@Override
	public boolean prepare() {
		return true;
		
	}

}
