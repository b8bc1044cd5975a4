/*
 * One spec item of a product: its item id, spec name and item text. It is Serializable and ordered
 * so that items of the same spec sit together.
 */
package com.pridalin.mall.model.shop;

import java.io.Serializable;

/**
 * 商品规格项; sorted by spec name, then item id.
 */
public class SPProductSpec implements Serializable, Comparable<SPProductSpec> {

	private static final long serialVersionUID = 1L;

	private String item_id;
	private String spec_name;
	private String item;

	public String getItemID() {
		return item_id;
	}

	public String getSpecName() {
		return spec_name;
	}

	public String getItem() {
		return item;
	}

	@Override
	public int compareTo(SPProductSpec another) {
		// String.valueOf turns a null field into the text "null" instead of throwing, so null
		// names still sort. Item ids compare as text: under the same spec name, "10" sorts before
		// "2".
		int result = String.valueOf(spec_name).compareTo(String.valueOf(another.spec_name));
		return result != 0 ? result : String.valueOf(item_id).compareTo(String.valueOf(another.item_id));
	}
}
