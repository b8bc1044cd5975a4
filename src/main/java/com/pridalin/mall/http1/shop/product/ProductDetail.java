/*
 * Request bean for the Goods/goodsInfo url with an int id, 0 unless set; prepare returns true.
 */
package com.pridalin.mall.http1.shop.product;

import com.pridalin.mall.http1.base.RequestBean;

public class ProductDetail extends RequestBean {

	public int id;

	public ProductDetail() {
		url = getBaseUrl("Goods", "goodsInfo");
	}

	@Override
	public boolean prepare() {
		return true;

	}

}
