/*
 * Request bean for the activity/flash_sale_time url with no fields; prepare returns true
 * unconditionally.
 */
package com.pridalin.mall.http1.shop.group;

import com.pridalin.mall.http1.base.RequestBean;

public class FlashSaleTime extends RequestBean {

	public FlashSaleTime() {
		url = getBaseUrl("activity", "flash_sale_time");
	}

	@Override
	public boolean prepare() {
		return true;
	}
}
