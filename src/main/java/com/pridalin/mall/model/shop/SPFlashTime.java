/*
 * One flash-sale time slot, with its start and end times kept as unparsed strings.
 */
package com.pridalin.mall.model.shop;

/**
 * 抢购时段.
 */
public class SPFlashTime {

	private String start_time;
	private String end_time;

	public String getStartTime() {
		return start_time;
	}

	public String getEndTime() {
		return end_time;
	}
}
