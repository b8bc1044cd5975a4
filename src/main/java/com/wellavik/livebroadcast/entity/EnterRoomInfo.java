/*
 * Plain holder of a room's connection and display data that can travel through a Parcel. Boxed
 * fields go through writeValue and readValue so null survives the trip, and strings go through
 * writeString. The one primitive, maxCount, goes through writeInt. The constructor reads every
 * field in exactly the order writeToParcel writes it.
 */
package com.wellavik.livebroadcast.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room as opened for broadcasting or watching: roomId, level (the show type, 1 vertical, 2
 * horizontal) and what the room screens read from it.
 */
public class EnterRoomInfo implements Parcelable {

    /**
     * Boxed so an unset id stays null instead of reading as 0.
     */
    private Long roomId;
    private Integer level;
    private Long anchorId;
    private String anchorName;
    private String ip;
    /**
     * Kept as text, not as a number.
     */
    private String port;
    private String token;
    private String sessionId;
    private String cover;
    private String chatUrl;
    private String notice;
    private String welcome;
    private String extra;
    private Integer vipLevel;
    /**
     * Boxed like vipLevel, so an absent count stays null.
     */
    private Integer onlineCount;
    /**
     * Primitive, so it reads 0 when never set and cannot be null, unlike onlineCount.
     */
    private int maxCount;

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Long getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(Long anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getChatUrl() {
        return chatUrl;
    }

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getWelcome() {
        return welcome;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public Integer getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(Integer onlineCount) {
        this.onlineCount = onlineCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public EnterRoomInfo() {
    }

    /**
     * The order here must match writeToParcel field for field; a field added at the end of one
     * method and the middle of the other shifts every later read. Example: for a room whose level
     * is null, writeValue stores a null marker and readValue gives null back, not 0.
     */
    protected EnterRoomInfo(Parcel in) {
        // The casts hold because writeValue records each value's type with it, so a Long comes
        // back as a Long.
        roomId = (Long) in.readValue(Long.class.getClassLoader());
        level = (Integer) in.readValue(Integer.class.getClassLoader());
        anchorId = (Long) in.readValue(Long.class.getClassLoader());
        anchorName = in.readString();
        ip = in.readString();
        port = in.readString();
        token = in.readString();
        sessionId = in.readString();
        cover = in.readString();
        chatUrl = in.readString();
        notice = in.readString();
        welcome = in.readString();
        extra = in.readString();
        vipLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        onlineCount = (Integer) in.readValue(Integer.class.getClassLoader());
        // Read last, matching the final writeInt; readInt cannot tell an unset value from 0.
        maxCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue takes the boxed fields as they are, null included, with a type tag before
        // each value.
        dest.writeValue(roomId);
        dest.writeValue(level);
        dest.writeValue(anchorId);
        dest.writeString(anchorName);
        dest.writeString(ip);
        dest.writeString(port);
        dest.writeString(token);
        dest.writeString(sessionId);
        dest.writeString(cover);
        dest.writeString(chatUrl);
        dest.writeString(notice);
        dest.writeString(welcome);
        dest.writeString(extra);
        dest.writeValue(vipLevel);
        dest.writeValue(onlineCount);
        dest.writeInt(maxCount);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    /**
     * Found by name when an EnterRoomInfo is unparceled, including inside LiveReviewResponse.
     */
    public static final Creator<EnterRoomInfo> CREATOR = new Creator<EnterRoomInfo>() {
        @Override
        public EnterRoomInfo createFromParcel(Parcel in) {
            return new EnterRoomInfo(in);
        }

        @Override
        public EnterRoomInfo[] newArray(int size) {
            return new EnterRoomInfo[size];
        }
    };
}
