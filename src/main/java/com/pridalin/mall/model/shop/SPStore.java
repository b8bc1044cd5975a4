/*
 * Holds one store's details, its products and its shipping options, plus three choices made on the
 * device: the selected shipping entry, the selected coupon and the message to the seller. Only
 * selected and those three choices have setters; every other field is read-only here. Stores order
 * by ascending store id, so a sorted list runs from the smallest id up.
 */
package com.pridalin.mall.model.shop;

import com.pridalin.mall.model.SPProduct;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺; stores sort by store id.
 */
public class SPStore implements Comparable<SPStore> {

	private int store_id;
	private String store_name;
	private String store_logo;
	private String seller_name;
	private String grade_name;
	private String province_name;
	private String city_name;
	private String district_name;
	private String desccredit;
	private String servicecredit;
	private String deliverycredit;
	private int store_count;
	private int is_own_shop;	// 1 自营
	private String store_qq;
	private String store_phone;
	/**
	 * A plain string with a setter; this class never checks its value.
	 */
	private String selected;
	/**
	 * The products listed under this store. getStoreProducts hands back this list itself, so
	 * changes made through it show in the store.
	 */
	private List<SPProduct> store_products;
	private JSONArray shipping_list;	// 配送方式 [{shipping_code, ...}]
	private JSONObject selectedShippingJson;	// 本地选择
	private SPCoupon selectedCoupon;	// 本地选择
	private String selerMessage;	// 本地留言

	public int getStoreId() {
		return store_id;
	}

	public String getStoreName() {
		return store_name;
	}

	public String getStoreLogo() {
		return store_logo;
	}

	public String getSellerName() {
		return seller_name;
	}

	public String getGradeName() {
		return grade_name;
	}

	public String getProvinceName() {
		return province_name;
	}

	public String getCityName() {
		return city_name;
	}

	public String getDistrictName() {
		return district_name;
	}

	public String getDesccredit() {
		return desccredit;
	}

	public String getServicecredit() {
		return servicecredit;
	}

	public String getDeliverycredit() {
		return deliverycredit;
	}

	public int getStoreCount() {
		return store_count;
	}

	public int getIsOwnShop() {
		return is_own_shop;
	}

	public String getStoreQQ() {
		return store_qq;
	}

	public String getStorePhone() {
		return store_phone;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public List<SPProduct> getStoreProducts() {
		return store_products;
	}

	/**
	 * Returns the shipping array itself, not a copy, so edits to it show in this store. It is null
	 * when the field was never filled.
	 */
	public JSONArray getShippingListArray() {
		return shipping_list;
	}

	public JSONObject getSelectedShippingJson() {
		return selectedShippingJson;
	}

	public void setSelectedShippingJson(JSONObject selectedShippingJson) {
		this.selectedShippingJson = selectedShippingJson;
	}

	public SPCoupon getSelectedCoupon() {
		return selectedCoupon;
	}

	public void setSelectedCoupon(SPCoupon selectedCoupon) {
		this.selectedCoupon = selectedCoupon;
	}

	public String getSelerMessage() {
		return selerMessage;
	}

	public void setSelerMessage(String selerMessage) {
		this.selerMessage = selerMessage;
	}

	@Override
	public int compareTo(SPStore another) {
		// Compares the ids instead of subtracting them, so very large or very negative ids cannot
		// overflow. For example, 3 against 7 gives -1 and 7 against 7 gives 0.
		return store_id < another.store_id ? -1 : (store_id == another.store_id ? 0 : 1);
	}
}
