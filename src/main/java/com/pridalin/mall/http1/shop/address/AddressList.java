/*
 * Request bean for the User/getAddressList url with no fields of its own; prepare returns true
 * unconditionally.
 */
package com.pridalin.mall.http1.shop.address;

import com.pridalin.mall.http1.base.RequestBean;

public class AddressList extends RequestBean {

	public AddressList() {
		url = getBaseUrl("User", "getAddressList");
	}
	@Override
	public boolean prepare() {
		return true;
	}

}
