/*
 * Request bean for the Unionpay/get_tn url; txnAmt is held as a string, not a number; prepare
 * always returns true.
 */
package com.pridalin.mall.http1.shop.pay;

import com.pridalin.mall.http1.base.RequestBean;

public class YinLianPay extends RequestBean{

	public String orderId;
	public String txnAmt;
	
	public YinLianPay(){
		url=getBaseUrl("Unionpay", "get_tn");
	}
	@Override
	public boolean prepare(){
		return true;
	}
}
