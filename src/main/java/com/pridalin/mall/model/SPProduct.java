/*
 * One product bean, Serializable, shared by product pages, the cart and order lines. Money values
 * are kept as Strings, so any arithmetic must parse them first. Several flags are Strings rather
 * than booleans, while return_btn and is_send are ints. Only return_btn and the three order fields
 * have setters, so they are the only values here that can change after the object is built.
 */
package com.pridalin.mall.model;

import com.pridalin.mall.model.shop.SPProductSpec;
import java.io.Serializable;
import java.util.List;

/**
 * 商品. Field names are the JSON keys of the shop API.
 */
public class SPProduct implements Serializable {

	/**
	 * Fixed so that a serialized product still reads back after fields are added or removed, as
	 * long as the kept fields keep their types.
	 */
	private static final long serialVersionUID = 1L;

	private String goods_id;
	private String goods_name;
	private String shop_price;
	private String market_price;
	private String goods_price;
	private int goods_num;
	private int store_count;	// 库存
	private int store_id;
	private String cart_id;
	private String selected;	// "1" 选中
	private String spec_key;
	private String spec_key_name;
	private String is_on_sale;
	private String goods_state;
	private String free_tax;
	private String is_vp;	// 虚拟商品 "1"
	private String cat_id2;	// 二级分类id
	/**
	 * Seconds, so multiply by 1000 before passing the value to millisecond APIs such as
	 * java.util.Date; 90 seconds becomes 90000 milliseconds.
	 */
	private String begintime;	// 秒
	private String endtime;	// 秒
	private String image_thuml_url;
	private String info_status;	// 实名认证 "1"
	private int return_btn;
	private int is_send;
	private String is_comment;
	private String order_status_code;
	private String order_id;
	private String order_sn;
	private int comment_count;
	private int sales_sum;
	private String give_integral;
	private String goods_content;
	private String goods_remark;
	/**
	 * getSpecArr and getAttrArr return these lists as held, so a caller that changes a list
	 * changes this product. Every element must be Serializable at runtime, or serializing the
	 * product throws NotSerializableException.
	 */
	private List<SPProductSpec> spec_arr;	// 规格
	private List<SPProductAttr> attr_arr;	// 属性

	public String getGoodsID() {
		return goods_id;
	}

	public String getGoodsName() {
		return goods_name;
	}

	public String getShopPrice() {
		return shop_price;
	}

	public String getMarketPrice() {
		return market_price;
	}

	public String getGoodsPrice() {
		return goods_price;
	}

	public int getGoodsNum() {
		return goods_num;
	}

	public int getStoreCount() {
		return store_count;
	}

	public int getStoreId() {
		return store_id;
	}

	public String getCartID() {
		return cart_id;
	}

	public String getSelected() {
		return selected;
	}

	public String getSpecKey() {
		return spec_key;
	}

	public String getSpecKeyName() {
		return spec_key_name;
	}

	public String getIsOnSale() {
		return is_on_sale;
	}

	public String getGoodsState() {
		return goods_state;
	}

	public String getFreeTax() {
		return free_tax;
	}

	public String getIsVp() {
		return is_vp;
	}

	public String getCatId2() {
		return cat_id2;
	}

	public String getBegintime() {
		return begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getImageThumlUrl() {
		return image_thuml_url;
	}

	public String getInfoStatus() {
		return info_status;
	}

	public int getReturnBtn() {
		return return_btn;
	}

	public void setReturnBtn(int return_btn) {
		this.return_btn = return_btn;
	}

	public int getIsSend() {
		return is_send;
	}

	public String getIsComment() {
		return is_comment;
	}

	public String getOrderStatusCode() {
		return order_status_code;
	}

	public void setOrderStatusCode(String order_status_code) {
		this.order_status_code = order_status_code;
	}

	public String getOrderID() {
		return order_id;
	}

	public void setOrderID(String order_id) {
		this.order_id = order_id;
	}

	public String getOrderSN() {
		return order_sn;
	}

	public void setOrderSN(String order_sn) {
		this.order_sn = order_sn;
	}

	public int getCommentCount() {
		return comment_count;
	}

	public int getSalesSum() {
		return sales_sum;
	}

	public String getGiveIntegral() {
		return give_integral;
	}

	public String getGoodsContent() {
		return goods_content;
	}

	public String getGoodsRemark() {
		return goods_remark;
	}

	public List<SPProductSpec> getSpecArr() {
		return spec_arr;
	}

	public List<SPProductAttr> getAttrArr() {
		return attr_arr;
	}
}
