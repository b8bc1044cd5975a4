/*
 * One filter group for goods lists: a name and its SPFilterItem values. getItems returns the list
 * field itself, which may be null.
 */
package com.pridalin.mall.model.shop;

import java.util.List;

/**
 * 商品列表的筛选项.
 */
public class SPFilter {

	private String name;
	private List<SPFilterItem> items;

	public String getName() {
		return name;
	}

	public List<SPFilterItem> getItems() {
		return items;
	}
}
