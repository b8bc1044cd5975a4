/*
 * Holds one user's account data as strings: ids, login name, password, nickname, mobile, head
 * picture, sex, birthday and a token. Only the login name, password and nickname can be changed
 * through setters. Every other field is read-only here, so its value comes from whatever builds
 * the object.
 */
package com.pridalin.mall.model.person;

/**
 * 用户.
 */
public class SPUser {

	private String user_id;
	private String username;
	private String password;
	private String nickname;
	private String mobile;
	private String head_pic;
	private String sex;
	private String birthday;
	private String token;
	private String tp138_user_id;

	public String getUserID() {
		return user_id;
	}

	public String getUserName() {
		return username;
	}

	public void setUserName(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getHeadPic() {
		return head_pic;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getToken() {
		return token;
	}

	public String getTp138_user_id() {
		return tp138_user_id;
	}
}
