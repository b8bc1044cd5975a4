/*
 * Static helpers used across the app: stripping URL schemes, checking connectivity, formatting and
 * splitting second-based timestamps, copying store collections, testing JSON types, matching a
 * phone number pattern and salted MD5 hashing through CryptoUtils. None of them keep state, so
 * they can be called in any order.
 */
package com.pridalin.mall.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.storage.CryptoUtils;
import app.storage.StringUtils;
import com.pridalin.mall.model.shop.SPStore;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtils {

	/**
	 * remove scheme
	 */
	public static String stripScheme(String url){
		if(StringUtils.isEmpty(url)){
			url = null;
		}else if(url.startsWith("http://") || url.startsWith("https://")){
			url = url.replaceAll("http://", "").replaceAll("https://", "");
		}
		return url;
	}
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) 
			context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when there is no default network, and that case counts
		// as unavailable.
		NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();
		if (currentNetworkInfo != null && currentNetworkInfo.isAvailable()) {
			return true;
		}
		return false;
	}
	
	public static String formatTime(long timestampInSeconds) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The input is in seconds while Date takes milliseconds. The text uses the device's
        // default time zone.
        Date date = new Date(timestampInSeconds * 1000);
        String time = dateFormat.format(date);
        return time;
    }
	
	public static List<SPStore> copyToList(Collection<SPStore> stores){
		
		if(stores == null){
			return null;
		}
		
		List<SPStore> tmpList = new ArrayList<SPStore>();
		for(SPStore store : stores){
			tmpList.add(store);
		}
		
		return tmpList;
		
	}
	
	public static boolean isJsonArray(Object obj){
		
		if(obj == null){
			return false;
		}
		
		if(StringUtils.isEmpty(obj.toString())){
			return false;
		}
		
		// The cast throws ClassCastException for any other type, and that becomes false; the value
		// is never parsed.
		try{
			JSONArray jsonArray = (JSONArray)obj;
		}catch(Exception ex){
			return false;
		}
		
		return true;
		
	}
	
	public static boolean isJsonObject(Object obj){
		
		if(obj == null){
			return false;
		}
		
		if(StringUtils.isEmpty(obj.toString())){
			return false;
		}
		
		// Same cast test as isJsonArray, for JSONObject.
		try{
			JSONObject jsonObject = (JSONObject)obj;
		}catch(Exception ex){
			return false;
		}
		
		return true;
		
	}
	
	public static boolean isPhoneNumber(String phoneNum){
		Pattern p = Pattern.compile("^[1][3,5,7,8][0-9]{9}$"); 
	    Matcher m = p.matcher(phoneNum); 
	    return m.matches();
	}
	
	// returns {days, hours, minutes, seconds} between two timestamps in seconds
	public static Long[] splitDuration(long startTime, long endTime){

		Date d1 = new Date(startTime * 1000);    
        Date d2 = new Date(endTime * 1000);    
          
        // The Date round trip cancels out, so diff is endTime minus startTime in seconds. For
        // 90061 the result is {1, 1, 1, 1}; if endTime is earlier, every part is zero or negative.
        long diff = (d2.getTime() - d1.getTime()) / 1000;    
        long days = diff / 86400;    
        long hours = (diff % 86400) / 3600;    
        long minutes = (diff % 3600)/60;    
        long seconds = diff % 60;    
            
        return new Long[]{days,hours,minutes,seconds};
		
	}
	
	public static String encryptSalted(String val) throws Exception{
		
		// The fixed prefix is added before hashing, so callers pass the bare value.
		return CryptoUtils.md5("TPSHOP" + val);
		
	}
	
}
