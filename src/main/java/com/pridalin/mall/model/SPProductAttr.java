/*
 * One name and value pair from a product's attr_arr; it is Serializable so it travels with its
 * SPProduct.
 */
package com.pridalin.mall.model;

import java.io.Serializable;

/**
 * 商品属性 (SPProduct.attr_arr).
 */
public class SPProductAttr implements Serializable {

	private static final long serialVersionUID = 1L;

	private String attr_name;
	private String attr_value;

	public String getAttrName() {
		return attr_name;
	}

	public String getAttrValue() {
		return attr_value;
	}
}
