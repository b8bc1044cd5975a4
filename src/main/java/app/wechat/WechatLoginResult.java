/*
 * Login answer: the Status envelope plus a userInfo object typed as RoomInfo and a sessionKey
 * string. The getters and setters are plain field access with no checks.
 */
package app.wechat;

import app.response.Status;

import com.wellavik.livebroadcast.entity.RoomInfo;

/**
 * Answer of a login: the user and the session key sent back as the token header.
 */
public class WechatLoginResult extends Status {

    private RoomInfo userInfo;
    private String sessionKey;

    public RoomInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(RoomInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
