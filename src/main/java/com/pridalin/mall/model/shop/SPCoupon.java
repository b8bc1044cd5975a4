/*
 * One coupon: the store id it belongs to, an integer type, its id and a code. It is Serializable,
 * and SPStore keeps the coupon chosen for a store as its selectedCoupon.
 */
package com.pridalin.mall.model.shop;

import java.io.Serializable;

/**
 * 优惠券.
 */
public class SPCoupon implements Serializable {

	private static final long serialVersionUID = 1L;

	private int store_id;
	private int coupon_type;
	private String coupon_id;
	private String code;

	public int getStoreId() {
		return store_id;
	}

	public int getCouponType() {
		return coupon_type;
	}

	public String getCouponID() {
		return coupon_id;
	}

	public String getCode() {
		return code;
	}
}
