/*
 * One goods comment: the commenting user's name, the add time and the text, all read-only strings.
 */
package com.pridalin.mall.model.shop;

/**
 * 商品评价.
 */
public class SPGoodsComment {

	private String username;
	private String add_time;
	private String content;

	public String getUsername() {
		return username;
	}

	public String getAddTime() {
		return add_time;
	}

	public String getContent() {
		return content;
	}
}
