/*
 * Uses the module form of getBaseUrl, giving MODULE_BASE_URL followed by
 * "Home&c=Api&a=send_validate_code"; mobile and scene are posted only when non-empty.
 */
package com.pridalin.mall.http1.server;

import com.pridalin.mall.http1.base.RequestBean;

/**
 * 短信验证码接口
 */

public class SMSCode extends RequestBean {

    public String mobile;
    public String scene;

    public SMSCode() {

        url = RequestBean.getBaseUrl("Home","Api","send_validate_code");
    }

    @Override
    public boolean prepare() {

        return true;
    }
}
