package com.pridalin.mall.model;

/**
 * Delivery address with both the names and the numeric ids of each region level.
 */
public class ReceiveAddress {

	public int addressid;	//收件人地址ID
	/**
	 * Stored as an int flag rather than a boolean.
	 */
	public int defaultAddress;	//是否为默认地址
	public String phone;	//手机号码
	public String address;	//详细地址
	public String province;	//省份
	public int provinceid;	//省份id
	public String city;		//城市
	public int cityid;		//城市id
	public String district;	//县区
	public int districtid;	//县区id
	public String street;	//街道

}
