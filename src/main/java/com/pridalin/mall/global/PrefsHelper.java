/*
 * Reads and writes the app's private SharedPreferences file "spmobile". It holds the login user as
 * Gson JSON, plain boolean and string values by key, and three real-name fields that are written
 * together. Every write uses apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.pridalin.mall.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pridalin.mall.model.person.SPUser;

/**
 * 商城的 SharedPreferences 读写 (登录用户、开关、字符串、实名信息)
 */
public class PrefsHelper {

	private static final String PREFS_NAME = "spmobile";
	private static final String USER_KEY = "user";
	/** 未登录时的用户 id */
	private static final String EMPTY_USER = "{\"user_id\":\"-1\"}";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 读取保存的用户, 没有保存时返回 id 为 "-1" 的空用户 */
	public static SPUser loadUser(Context context) {
		// A missing value, JSON that Gson cannot parse and a null result all fall back to the
		// EMPTY_USER object, so callers always get a non-null SPUser.
		String json = getPrefs(context).getString(USER_KEY, null);
		Gson gson = new Gson();
		SPUser user = null;
		if (json != null) {
			try {
				user = gson.fromJson(json, SPUser.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (user == null) {
			user = gson.fromJson(EMPTY_USER, SPUser.class);
		}
		return user;
	}

	public static void saveUser(Context context, String key, SPUser user) {
		// Serializes the whole SPUser to one JSON string with Gson and stores it under the key the
		// caller gives.
		getPrefs(context).edit().putString(key, new Gson().toJson(user)).apply();
	}

	public static void clearUser(Context context) {
		getPrefs(context).edit().remove(USER_KEY).apply();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key) {
		// Missing keys read as false.
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPrefs(context).getBoolean(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key) {
		// Missing keys read as null, unlike getIdentifyInfo, which defaults to empty strings.
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defValue) {
		return getPrefs(context).getString(key, defValue);
	}

	/** 实名信息: {姓名, 身份证号, 手机号} */
	public static String[] getIdentifyInfo(Context context) {
		SharedPreferences prefs = getPrefs(context);
		// Each field defaults to an empty string, so the array always holds three non-null entries
		// in the order name, ID number, phone.
		return new String[] { prefs.getString("identify_name", ""), prefs.getString("identify_id_no", ""),
				prefs.getString("identify_phone", "") };
	}

	public static void saveIdentifyInfo(Context context, String name, String idNo, String phone) {
		// One editor carries all three fields, so they are applied together rather than one at a
		// time.
		getPrefs(context).edit().putString("identify_name", name).putString("identify_id_no", idNo)
				.putString("identify_phone", phone).apply();
	}
}
