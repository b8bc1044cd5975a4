/*
 * One brand: an integer id and a logo string, both read-only.
 */
package com.pridalin.mall.model.shop;

/**
 * 品牌.
 */
public class SPBrand {

	private int brand_id;
	private String logo;

	public int getBrandId() {
		return brand_id;
	}

	public String getLogo() {
		return logo;
	}
}
