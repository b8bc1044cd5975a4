/*
 * Plain holder of one category; uid is a boxed Long, so an absent id reads as null rather than 0.
 */
package com.wellavik.livebroadcast.entity;

/**
 * A room category (hot tag): uid its id, sign its name.
 */
public class AuthInfo {

    private Long uid;
    private String sign;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
