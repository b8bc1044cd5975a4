/*
 * Request bean holding username and password strings, with url from getBaseUrl("User", "login");
 * prepare always returns true.
 */
package com.pridalin.mall.http1.user;

import com.pridalin.mall.http1.base.RequestBean;

public class Login extends RequestBean {
    public String username;
    public String password;

    public Login() {
        this.url = getBaseUrl("User", "login");
    }

    @Override
    public boolean prepare() {
        return true;
    }
}
