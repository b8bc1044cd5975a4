/*
 * Describes one order-detail button: its text, an int tag and a light flag, all fixed by the
 * constructor, with no setters.
 */
package com.pridalin.mall.model;

/**
 * 订单详情的操作按钮.
 */
public class OrderButtonModel {

	private String text;
	private int tag;
	private boolean light;

	public OrderButtonModel(String text, int tag, boolean light) {
		this.text = text;
		this.tag = tag;
		this.light = light;
	}

	public String getText() {
		return text;
	}

	public int getTag() {
		return tag;
	}

	public boolean isLight() {
		return light;
	}
}
