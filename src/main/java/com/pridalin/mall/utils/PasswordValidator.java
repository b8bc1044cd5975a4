/*
 * Accepts a password only if it is 6 to 20 ASCII letters or digits; the anchors make find act as a
 * full match.
 */
package com.pridalin.mall.utils;

import app.storage.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidator {

	public static boolean isValidPassword(String password){
		if(StringUtils.isEmpty(password)){
			return false;
		}
		Pattern pattern = Pattern.compile("^[0-9A-Za-z]{6,20}$");
		Matcher matcher = pattern.matcher(password);
		return matcher.find();
	}
	
}
