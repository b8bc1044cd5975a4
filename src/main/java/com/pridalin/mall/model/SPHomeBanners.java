/*
 * Holds one banner's ad_code, which getAdCode returns unchanged.
 */
package com.pridalin.mall.model;

/**
 * 首页广告.
 */
public class SPHomeBanners {

	private String ad_code;	// 图片地址

	public String getAdCode() {
		return ad_code;
	}
}
