/*
 * Holds a plugin code and its configuration as an org.json JSONObject, both read-only.
 */
package com.pridalin.mall.model;

import org.json.JSONObject;

/**
 * 支付/登录插件.
 */
public class SPPlugin {

	private String code;
	private JSONObject config_value;

	public String getCode() {
		return code;
	}

	public JSONObject getConfigValue() {
		return config_value;
	}
}
