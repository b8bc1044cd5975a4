package app.wechat;

import app.response.Status;

import com.wellavik.livebroadcast.entity.UserInfo;

/**
 * Answer of a login: the user and the session key sent back as the token header.
 */
public class WechatLoginResult extends Status {

    private UserInfo userInfo;
    private String sessionKey;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
