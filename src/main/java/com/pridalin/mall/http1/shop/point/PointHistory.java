/*
 * Request bean for the User/account url with int p; prepare returns true without checks.
 */
package com.pridalin.mall.http1.shop.point;

import com.pridalin.mall.http1.base.RequestBean;

public class PointHistory extends RequestBean {
	
	public int p;
	
	public PointHistory() {
		url = getBaseUrl("User", "account");
	}
	
	@Override
	public boolean prepare() {
		return true;
		
	}

}
