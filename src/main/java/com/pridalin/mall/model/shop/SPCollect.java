/*
 * One collected goods item: its id, name and shop price. All three are read-only strings, and the
 * price is text, not a number.
 */
package com.pridalin.mall.model.shop;

/**
 * 收藏的商品.
 */
public class SPCollect {

	private String goods_id;
	private String goods_name;
	private String shop_price;

	public String getGoodsID() {
		return goods_id;
	}

	public String getGoodsName() {
		return goods_name;
	}

	public String getShopPrice() {
		return shop_price;
	}
}
