/*
 * Request bean for the User/addAddress url whose address fields, including address_id and
 * is_default, are all public strings; prepare returns true without validating any of them.
 */
package com.pridalin.mall.http1.shop.address;

import com.pridalin.mall.http1.base.RequestBean;

public class AddressEdit extends RequestBean {
	
	public String address;
	public String address_id;
	public String city;
	public String consignee;
	public String district;
	public String is_default;
	public String mobile;
	public String province;
	public String street;

	public  AddressEdit() {
		url = getBaseUrl("User", "addAddress");
	}
	@Override
	public boolean prepare() {
		return true;
		
	}

}
