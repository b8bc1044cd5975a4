/*
 * Price and stock for one spec combination, looked up by key. price stays a String while
 * store_count is an int.
 */
package com.pridalin.mall.model;

/**
 * 规格价格.
 */
public class SPSpecPrice {

	private String key;	// 排序后的规格id, 用 _ 连接
	private String price;
	private String key_name;
	private int store_count;

	public String getKey() {
		return key;
	}

	public String getPrice() {
		return price;
	}

	public String getKeyName() {
		return key_name;
	}

	public int getStoreCount() {
		return store_count;
	}
}
