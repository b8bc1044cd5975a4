/*
 * One order with its status, consignee address, amounts, store contact, button flags and product
 * lines. It is Serializable, and its products are SPProduct, which is Serializable too, so a whole
 * order with its lines can be passed in an Intent. Every field here is read-only.
 */
package com.pridalin.mall.model.order;

import com.pridalin.mall.model.SPProduct;
import java.io.Serializable;
import java.util.List;

/**
 * 订单.
 */
public class SPOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order_id;
	private String order_sn;
	private String order_status_code;
	private String order_status_desc;
	private String pay_status;
	/**
	 * Like SPProduct's times this is in seconds, so multiply by 1000 for millisecond APIs.
	 */
	private String add_time;	// 秒
	private String consignee;
	private String mobile;
	private String province;
	private String city;
	private String district;
	private String town;
	private String address;
	private String invoice_title;
	/**
	 * Amounts are Strings as received. Convert them to numbers before adding or comparing, because
	 * string comparison puts "9.00" after "10.00".
	 */
	private String goods_price;
	private String shipping_price;
	private String order_amount;
	private String store_name;
	private String store_phone;
	private String store_qq;
	/**
	 * Five int flags with getters only. SPProduct has its own return_btn, which, unlike this one,
	 * can be set.
	 */
	private int pay_btn;
	private int cancel_btn;
	private int receive_btn;
	private int shipping_btn;
	private int return_btn;
	private List<SPProduct> products;

	public String getOrderID() {
		return order_id;
	}

	public String getOrderSN() {
		return order_sn;
	}

	public String getOrderStatusCode() {
		return order_status_code;
	}

	public String getOrderStatusDesc() {
		return order_status_desc;
	}

	public String getPayStatus() {
		return pay_status;
	}

	public String getAddTime() {
		return add_time;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getTown() {
		return town;
	}

	public String getAddress() {
		return address;
	}

	public String getInvoiceTitle() {
		return invoice_title;
	}

	public String getGoodsPrice() {
		return goods_price;
	}

	public String getShippingPrice() {
		return shipping_price;
	}

	public String getOrderAmount() {
		return order_amount;
	}

	public String getStoreName() {
		return store_name;
	}

	public String getStorePhone() {
		return store_phone;
	}

	public String getStoreQQ() {
		return store_qq;
	}

	public int getPayBtn() {
		return pay_btn;
	}

	public int getCancelBtn() {
		return cancel_btn;
	}

	public int getReceiveBtn() {
		return receive_btn;
	}

	public int getShippingBtn() {
		return shipping_btn;
	}

	public int getReturnBtn() {
		return return_btn;
	}

	public List<SPProduct> getProducts() {
		return products;
	}
}
