/*
 * One wallet log entry: the money value, the points value and the change time. All three are kept
 * as strings, so callers must parse them before doing any arithmetic.
 */
package com.pridalin.mall.model.person;

/**
 * 资金记录.
 */
public class SPWalletLog {

	private String user_money;
	private String pay_points;
	private String change_time;	// 秒

	public String getUserMoney() {
		return user_money;
	}

	public String getPayPoints() {
		return pay_points;
	}

	public String getChangeTime() {
		return change_time;
	}
}
