/*
 * Request bean for the User/del_address url from getBaseUrl, with one string id; prepare returns
 * true without checks.
 */
package com.pridalin.mall.http1.shop.address;

import com.pridalin.mall.http1.base.RequestBean;

public class AddressDelete extends RequestBean {
	
	public String id;

	public  AddressDelete() {
		url = getBaseUrl("User", "del_address");
	}
	@Override
	public boolean prepare() {
		return true;
		
	}

}
