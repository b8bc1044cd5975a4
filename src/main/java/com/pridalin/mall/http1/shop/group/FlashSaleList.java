/*
 * Request bean for the activity/flash_sale_list url with int p and the string fields start_time
 * and end_time; prepare returns true without checks.
 */
package com.pridalin.mall.http1.shop.group;

import com.pridalin.mall.http1.base.RequestBean;

public class FlashSaleList extends RequestBean {

	public int p;
	
	public String start_time;
	
	public String end_time;
	
	public FlashSaleList() {
		url = getBaseUrl("activity", "flash_sale_list");
	}

	@Override
	public boolean prepare() {
		return true;
	}
}
