/*
 * Request bean for the Wxpay/dopay url carrying order_sn and master_order_sn strings; prepare
 * returns true without checks.
 */
package com.pridalin.mall.http1.shop.pay;

import com.pridalin.mall.http1.base.RequestBean;

public class WXPayInfo extends RequestBean {
	public String order_sn;
	public String master_order_sn;

	public WXPayInfo() {
		url = getBaseUrl("Wxpay", "dopay");
	}

	@Override
	public boolean prepare() {
		return true;
	}

}
