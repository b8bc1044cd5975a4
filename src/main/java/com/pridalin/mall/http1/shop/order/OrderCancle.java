/*
 * Request bean for the User/cancelOrder url with one order_id string; prepare returns true without
 * checks.
 */
package com.pridalin.mall.http1.shop.order;

import com.pridalin.mall.http1.base.RequestBean;

public class OrderCancle extends RequestBean {
	
	public String order_id;
	
	public OrderCancle() {
		url = getBaseUrl("User", "cancelOrder");
	}
	
	@Override
	public boolean prepare() {
		return true;
		
	}

}
