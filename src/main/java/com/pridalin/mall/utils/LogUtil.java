/*
 * Wraps Android's Log so that debug and info lines are written only while the application's
 * debugLogging flag is set. Error lines are always written.
 */
package com.pridalin.mall.utils;

import android.util.Log;

import com.pridalin.mall.global.SPMobileApplication;

/**
 * 日志: 调试日志只在服务器配置打开 debugLogging 时输出, 错误总是输出
 */
public class LogUtil {

	public static void log(String tag, String msg) {
		if (SPMobileApplication.getInstance().debugLogging)
			Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (SPMobileApplication.getInstance().debugLogging)
			Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
