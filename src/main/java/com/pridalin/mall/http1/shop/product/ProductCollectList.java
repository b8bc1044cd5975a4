/*
 * Request bean for the User/getGoodsCollect url with no fields; prepare returns true
 * unconditionally.
 */
package com.pridalin.mall.http1.shop.product;

import com.pridalin.mall.http1.base.RequestBean;

public class ProductCollectList extends RequestBean{
	
	public ProductCollectList() {
		url = getBaseUrl("User", "getGoodsCollect");
	}

	@Override
	public boolean prepare() {
		return true;
		
	}

}
