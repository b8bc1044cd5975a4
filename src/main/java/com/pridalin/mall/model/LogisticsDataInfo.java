/*
 * Holds one logistics entry's context text and ftime, read-only.
 */
package com.pridalin.mall.model;

/**
 * 物流的一条记录.
 */
public class LogisticsDataInfo {

	private String context;
	private String ftime;

	public String getContext() {
		return context;
	}

	public String getfTime() {
		return ftime;
	}
}
