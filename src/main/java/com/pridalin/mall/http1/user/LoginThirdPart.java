/*
 * Request bean holding openid, unionid, from, nickname, sex and head_pic as strings; the
 * constructor sets url from getBaseUrl("User", "thirdLogin"), and prepare always returns true.
 */
package com.pridalin.mall.http1.user;

import com.pridalin.mall.http1.base.RequestBean;

/**
 * 第三方登录
 */
public class LoginThirdPart extends RequestBean {

    public String openid;
    public String unionid;
    public String from;
    public String nickname;
    public String sex;
    public String head_pic;

    public LoginThirdPart() {
        this.url = getBaseUrl("User", "thirdLogin");
    }

    @Override
    public boolean prepare() {
        return true;
    }
}
