/*
 * Remembers logged-in users in the "user_login" SharedPreferences, most recently saved first. Two
 * parallel lists, orderIds and users, share indexes: entry i of one belongs to entry i of the
 * other. Both are loaded in the constructor, and saveToPrefs rewrites them in full after every
 * saveUser, deleteUser or clearUsers. The stored keys are "max" for the last id handed out,
 * "order_string" for the ids joined with "-", and "user_<id>" and "pwd_<id>" for each entry.
 */
package com.pridalin.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pridalin.mall.model.person.SPUser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LoginUserCache {

	/**
	 * Only ever increases, so an id freed by deleteUser or clearUsers is never reused.
	 */
	int maxId;
	String orderString;
	List<String> orderIds;
	List<SPUser> users;
	SharedPreferences prefs;
	
	public LoginUserCache(Context context){
		prefs = context.getSharedPreferences("user_login", Context.MODE_PRIVATE);
		loadFromPrefs();
	}
	
	private void loadFromPrefs(){
		maxId = prefs.getInt("max",0);
		orderString = prefs.getString("order_string","");
		orderIds = parseOrder(orderString);
		users = loadUsers();
	}
	
	private List<String> parseOrder(String orderString){
		List<String> ids = new ArrayList<String>();
		if(orderString == null || orderString.equals("")){
			return ids;
		}
		// Example: "4-3" gives ["4", "3"].
		String[] orderIds = orderString.split("-");
		for(String orderId : orderIds){
			ids.add(orderId);
		}
		
		return ids;
	}
	
	private String joinOrder(List<String> ids){
		
		if(ids.size() == 0){
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		for(String id : ids){
			sb.append(id + "-");
		}
		
		// Drops the trailing "-", so ["4", "3"] becomes "4-3", the reverse of parseOrder.
		return sb.substring(0, sb.length() - 1);
	}
	
	private List<SPUser> loadUsers(){
		List<SPUser> users = new ArrayList<SPUser>();
		for(String orderId : orderIds){
			String uKey = "user_" + orderId;
			// A missing key reads as an empty string, so an id with no stored entries still
			// produces a user.
			String userName = prefs.getString(uKey, "");
			String pwdKey = "pwd_" + orderId;
			String pwd = prefs.getString(pwdKey, "");
			SPUser user = new SPUser();
			user.setUserName(userName);
			user.setPassword(pwd);
			users.add(user);
			Log.d("wsdc","getUsers: " + userName);
		}
		return users;
	}
	
	private void pushOrderId(int id){
		//最新排在最前面
		orderIds.add(0, "" + id);
	}
	
	private void pushUser(SPUser user){
		//最新排在最前面
		users.add(0,user);
	}
	
	private void removeOrderId(int id){
		orderIds.remove(String.valueOf(id));
	}
	
	private void removeUser(SPUser user){
		users.remove(user);
	}
	
	private void saveToPrefs(){
		SharedPreferences.Editor editor = prefs.edit();
		// Clearing first removes the keys of deleted ids. The loop relies on both lists having the
		// same length.
		editor.clear();
		editor.putInt("max", maxId);
		editor.putString("order_string", joinOrder(orderIds));
		for(int i = 0; i < users.size();i++){
			String id = orderIds.get(i);
			SPUser user = users.get(i);
			String ukey = "user_" + id;
			String pwdKey = "pwd_" + id;
			editor.putString(ukey, user.getUserName());
			editor.putString(pwdKey, user.getPassword());
		}
		editor.commit();
	}
	
	private boolean containsUser(SPUser user){
		for(SPUser tmpUser : users){
			// Users match by user name only; the password plays no part.
			if(tmpUser.getUserName().equals(user.getUserName())){
				return true;
			}
		}
		return false;
	}
	
	private int indexOfUser(SPUser user){
		int i = 0;
		for(SPUser tmpUser : users){
			if(tmpUser.getUserName().equals(user.getUserName())){
				return i;
			}
			i++;
		}
		return -1;
	}
	
	private void moveOrderIdToFront(int id){
		String orderId = String.valueOf(id);
		if(orderIds.contains(orderId)){
			int idx = orderIds.indexOf(orderId);
			orderIds.remove(idx);
			orderIds.add(0,orderId);
		}
	}
	
	private void moveUserToFront(SPUser user){
		if(containsUser(user)){
			int idx = indexOfUser(user);
			users.remove(idx);
			// The passed object replaces the stored one, so a new password for a known name is
			// kept.
			users.add(0,user);
		}
	}
	
	public void saveUser(SPUser user){
		if(containsUser(user)){
			int idx = indexOfUser(user);
			if(idx == -1){
				return;
			}
			moveOrderIdToFront(Integer.parseInt(orderIds.get(idx)));
			moveUserToFront(user);
		}else{
			// Example: with max 3 and order "3-1", a new user gets id 4 and the order becomes
			// "4-3-1".
			maxId++;
			pushOrderId(maxId);
			pushUser(user);
		}
		saveToPrefs();
	}
	
	public void deleteUser(SPUser user){
		if(containsUser(user)){
			int idx = indexOfUser(user);
			removeOrderId(Integer.parseInt(orderIds.get(idx)));
			users.remove(idx);
			saveToPrefs();
		}
	}
	
	public void clearUsers(){
		orderIds.clear();
		users.clear();
		saveToPrefs();
	}
	
	public List<SPUser> getUsers(){
		// Returns the live list, so changes a caller makes alter the cache and are written on the
		// next save.
		return users;
	}
	
	public String readPrefsXml(){
		File file = new File("/data/data/pridalin.com.xmlpull/shared_prefs/user_login.xml");
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] data = new byte[8192];
			// Reads a single chunk of at most 8192 bytes. A missing or empty file gives an empty
			// string.
			int readCount = fis.read(data);
			if(readCount != -1){
				output.write(data, 0, readCount);
				String xmlString = output.toString();
				output.close();
				fis.close();
				return xmlString;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
}
