/*
 * Request bean for the User/getCollectStoreData url with no fields; prepare returns true
 * unconditionally.
 */
package com.pridalin.mall.http1.shop.product;

import com.pridalin.mall.http1.base.RequestBean;

public class ProductCollectStoreData extends RequestBean{
	
	public ProductCollectStoreData(){
		url=getBaseUrl("User", "getCollectStoreData");
	}

	@Override
	public boolean prepare() {
		return true;
		
	}
	
}
