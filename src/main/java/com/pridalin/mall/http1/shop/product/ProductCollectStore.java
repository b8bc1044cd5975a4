/*
 * Request bean for the User/getUserCollectStore url with no fields; prepare returns true
 * unconditionally.
 */
package com.pridalin.mall.http1.shop.product;

import com.pridalin.mall.http1.base.RequestBean;

public class ProductCollectStore extends RequestBean{
	
	public ProductCollectStore(){
		url=getBaseUrl("User", "getUserCollectStore");
	}

	@Override
	public boolean prepare() {
		return true;
		
	}
	
}
