/*
 * One flash-sale goods item: its id and name, the sale price and the shop price. Both prices are
 * strings, so comparing them needs parsing first.
 */
package com.pridalin.mall.model.shop;

/**
 * 抢购商品.
 */
public class SPFlashSale {

	private String goods_id;
	private String goods_name;
	private String price;	// 抢购价
	private String shop_price;

	public String getGoodsId() {
		return goods_id;
	}

	public String getGoodsName() {
		return goods_name;
	}

	public String getPrice() {
		return price;
	}

	public String getShopPrice() {
		return shop_price;
	}
}
