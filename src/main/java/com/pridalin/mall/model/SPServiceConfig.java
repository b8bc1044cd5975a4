/*
 * One server configuration entry: a read-only name and value pair.
 */
package com.pridalin.mall.model;

/**
 * 服务器配置项.
 */
public class SPServiceConfig {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
