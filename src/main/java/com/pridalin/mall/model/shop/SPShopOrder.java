/*
 * Sort links for a goods list: one href each for default, sales and price order, plus the current
 * sort direction, whose values are noted beside the field.
 */
package com.pridalin.mall.model.shop;

/**
 * 商品列表的排序链接.
 */
public class SPShopOrder {

	private String default_href;
	private String sale_sum_href;
	private String price_href;
	private String sort_asc;	// "asc" / "desc"

	public String getDefaultHref() {
		return default_href;
	}

	public String getSaleSumHref() {
		return sale_sum_href;
	}

	public String getPriceHref() {
		return price_href;
	}

	public String getSortAsc() {
		return sort_asc;
	}
}
