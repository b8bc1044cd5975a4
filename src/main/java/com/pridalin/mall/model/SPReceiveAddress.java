package com.pridalin.mall.model;

/**
 * Holds the same fields as ReceiveAddress, kept as its own type.
 */
public class SPReceiveAddress {

	public int addressid;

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
