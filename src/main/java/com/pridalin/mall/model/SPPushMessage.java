/*
 * One push message with id, title, text and receive time. is_read is an int rather than a boolean,
 * and there are no setters.
 */
package com.pridalin.mall.model;

/**
 * 推送消息.
 */
public class SPPushMessage {

	private int id;
	private int is_read;
	private String title;
	private String receiver_time;
	private String message;

	public int getId() {
		return id;
	}

	public int getIsRead() {
		return is_read;
	}

	public String getTitle() {
		return title;
	}

	public String getReceiverTime() {
		return receiver_time;
	}

	public String getMessage() {
		return message;
	}
}
