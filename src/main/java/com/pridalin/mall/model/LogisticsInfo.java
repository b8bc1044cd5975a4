/*
 * Holds com, nu and the list of LogisticsDataInfo entries; only the list can be replaced after
 * creation, through setData.
 */
package com.pridalin.mall.model;

import java.util.List;

/**
 * 物流信息.
 */
public class LogisticsInfo {

	private String com;
	private String nu;
	private List<LogisticsDataInfo> data;

	public String getCom() {
		return com;
	}

	public String getNu() {
		return nu;
	}

	public List<LogisticsDataInfo> getData() {
		return data;
	}

	public void setData(List<LogisticsDataInfo> data) {
		this.data = data;
	}
}
