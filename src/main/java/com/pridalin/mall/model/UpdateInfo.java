/*
 * A mutable holder of a version string and a url, with a getter and a setter for each.
 */
package com.pridalin.mall.model;

/**
 * 版本更新信息.
 */
public class UpdateInfo {

	private String version;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
