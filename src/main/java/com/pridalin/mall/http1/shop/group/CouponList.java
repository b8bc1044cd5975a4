/*
 * Request bean for the User/getCouponList url with int fields type and p, both 0 unless set;
 * prepare always returns true.
 */
package com.pridalin.mall.http1.shop.group;

import com.pridalin.mall.http1.base.RequestBean;

public class CouponList extends RequestBean {
	
	public int type;
	public int p;
	
	 public CouponList(){
		 url=getBaseUrl("User", "getCouponList");
	 }

	@Override
	public boolean prepare() {
		return true;
		
	}

}
