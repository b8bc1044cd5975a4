package com.pridalin.mall.common;

import app.http.ApiConfig;

/**
 * 商城的服务器地址与常量
 */
public class SPMobileConstants {

	/** 后台地址 */
	public static final String BASE_HOST = ApiConfig.BASE_URL;

	/** Api地址: BASE_URL + "&a=<action>&c=<controller>" */
	public static final String BASE_URL = ApiConfig.API_URL;

	/** 模块地址: MODULE_BASE_URL + "<module>&c=<controller>&a=<action>" */
	public static final String MODULE_BASE_URL = ApiConfig.INDEX_URL;

	/** 物流查询页, %s 为订单 id */
	public static final String LOGISTICS_URL = BASE_URL + "&c=User&a=express&order_id=%s";

	/** 银联支付环境: "00" 正式, "01" 测试 */
	public static final String UNION_PAY_MODE = "00";
}
