/*
 * Looks up server configuration values by name in the application's list of service configs, and
 * offers shortcuts for a few known names. Every lookup scans the list anew, so later changes to
 * the application's list are seen at once.
 */
package com.pridalin.mall.utils;

import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.SPServiceConfig;

import java.util.List;

/**
 * 读取服务器配置项 (Index/getConfig 的 config 列表, 按 name 取 value)
 */
public class AppUtils {

	public static final String CONFIG_QQ = "qq";
	public static final String CONFIG_POINT_RATE = "point_rate";
	public static final String CONFIG_STORE_NAME = "store_name";
	public static final String CONFIG_DEBUG_LOGGING = "debug_logging";

	/**
	 * Scans in order and returns the first entry whose name matches, so with duplicate names the
	 * earlier one wins. It gives null when the list is missing or has no match. name must not be
	 * null, because equals is called on it.
	 */
	public static String getConfigValue(String name) {
		List<SPServiceConfig> configs = SPMobileApplication.getInstance().getServiceConfigs();
		if (configs != null) {
			for (SPServiceConfig config : configs) {
				if (name.equals(config.getName()))
					return config.getValue();
			}
		}
		return null;
	}

	/** 客服QQ */
	public static String getServiceQq() {
		return getConfigValue(CONFIG_QQ);
	}

	/** 积分兑换比例 */
	public static String getPointsRate() {
		return getConfigValue(CONFIG_POINT_RATE);
	}

	/** 支付时的商品名称: 商城名称 */
	public static String getPaySubject() {
		return getConfigValue(CONFIG_STORE_NAME);
	}

	/** 配置值为 "1" 或 "true" 时打开调试日志 */
	public static boolean isDebugLogging() {
		String value = getConfigValue(CONFIG_DEBUG_LOGGING);
		// Accepts "1" or "true" in any letter case. For example, "TRUE" turns logging on, while
		// "yes", "0" or a missing value leaves it off.
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}
}
