/*
 * Interface with one method returning a String array, implemented by model classes.
 */
package com.pridalin.mall.model;

public interface SPModel {
	
	/**
	 * 返回属性名对应的替换键名
	 */
	String[] replaceKeyFromPropertyName();
}
