/*
 * Request bean holding mobile, password and email strings; the constructor sets url with
 * getBaseUrl("User", "register"), and prepare always returns true.
 */
package com.pridalin.mall.http1.user;

import com.pridalin.mall.http1.base.RequestBean;

public class Register extends RequestBean {
    public String mobile;
    public String password;
    public String email;

    public Register() {
        this.url = getBaseUrl("User", "register");
    }

    @Override
    public boolean prepare() {
        return true;
    }
}
