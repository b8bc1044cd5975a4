/*
 * One value inside an SPFilter: a display name, an href string, and a high_light flag read through
 * isHighLight.
 */
package com.pridalin.mall.model.shop;

/**
 * 筛选值.
 */
public class SPFilterItem {

	private String name;
	private String href;
	private boolean high_light;

	public String getName() {
		return name;
	}

	public String getHref() {
		return href;
	}

	public boolean isHighLight() {
		return high_light;
	}
}
