/*
 * A store goods class node: children_goods_classes links down and the locally set parentGoodsClass
 * links up. Unlike SPCategory it is not Serializable, so it cannot be put in an Intent as a
 * Serializable extra.
 */
package com.pridalin.mall.model;

import java.util.List;

/**
 * 店铺商品分类.
 */
public class SPStoreGoodsClass {

	private int id;
	private String name;
	private List<SPStoreGoodsClass> children_goods_classes;
	private SPStoreGoodsClass parentGoodsClass;	// 本地

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public List<SPStoreGoodsClass> getChildrenGoodsClasses() {
		return children_goods_classes;
	}

	public SPStoreGoodsClass getParentGoodsClass() {
		return parentGoodsClass;
	}

	public void setParentGoodsClass(SPStoreGoodsClass parentGoodsClass) {
		this.parentGoodsClass = parentGoodsClass;
	}
}
