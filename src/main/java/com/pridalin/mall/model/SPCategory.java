/*
 * A category node that can travel in an Intent because it is Serializable. sub_category links down
 * to child categories and parentCategory links up to the parent.
 */
package com.pridalin.mall.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类.
 */
public class SPCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String image;
	private List<SPCategory> sub_category;
	/**
	 * parentCategory and sub_category are ordinary fields, so serializing one category also writes
	 * every category reachable through them. Java serialization handles the parent-child cycle.
	 */
	private SPCategory parentCategory;	// 本地
	private boolean blank;	// 补位的空白项

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public List<SPCategory> getSubCategory() {
		return sub_category;
	}

	public SPCategory getParentCategory() {
		return parentCategory;
	}

	public void setParentCategory(SPCategory parentCategory) {
		this.parentCategory = parentCategory;
	}

	public boolean isBlank() {
		return blank;
	}

	public void setIsBlank(boolean blank) {
		this.blank = blank;
	}
}
