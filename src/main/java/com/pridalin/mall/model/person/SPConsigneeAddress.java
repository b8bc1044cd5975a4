/*
 * Holds one consignee address: contact name, mobile, the province, city, district and town parts,
 * and a street address. Every field is read-only except fullAddress, which is assembled on the
 * device and set afterwards.
 */
package com.pridalin.mall.model.person;

import java.io.Serializable;

/**
 * 收货地址.
 */
public class SPConsigneeAddress implements Serializable {

	/**
	 * Kept fixed so serialized instances can still be read back after the class changes.
	 */
	private static final long serialVersionUID = 1L;

	private String address_id;
	private String consignee;
	private String mobile;
	private String province;
	private String city;
	private String district;
	private String town;
	private String address;
	private String fullAddress;	// 地区名+地址, 本地拼出

	public String getAddressID() {
		return address_id;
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

	public String getFullAddress() {
		return fullAddress;
	}

	public void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
	}
}
