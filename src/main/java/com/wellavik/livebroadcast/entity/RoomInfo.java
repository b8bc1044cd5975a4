/*
 * Carries one login answer as plain fields with getters and setters and no logic of its own; being
 * Serializable, a whole instance can be put into an Intent or Bundle and read back on another
 * screen, as long as every field type stays serializable.
 */
package com.wellavik.livebroadcast.entity;

import java.io.Serializable;

/**
 * The logged-in user as the live API returns it at login: id, type (0 viewer, 1 anchor), nickname,
 * avatar URL and mobile; cover holds the session key that is sent back as the token header.
 */
public class RoomInfo implements Serializable {

    private Long userId;
    /**
     * Left unset, this int stays 0, which reads as a viewer; userId, a boxed Long, stays null
     * instead, so code that unboxes it must check first.
     */
    private int userType;
    private String nickname;
    private String avatar;
    private String mobile;
    private String cover;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
