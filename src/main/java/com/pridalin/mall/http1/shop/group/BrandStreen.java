/*
 * Request bean for the index/brandStreet url with no fields; prepare returns true unconditionally.
 */
package com.pridalin.mall.http1.shop.group;

import com.pridalin.mall.http1.base.RequestBean;

public class BrandStreen extends RequestBean{

	public BrandStreen() {
		url = getBaseUrl("index", "brandStreet");
	}

	@Override
	public boolean prepare() {
		return true;
		
	}
	
}
