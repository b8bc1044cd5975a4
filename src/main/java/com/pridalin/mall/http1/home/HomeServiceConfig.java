/*
 * Posts to the getConfig action of Index; with no fields, the body carries only the shared login
 * and device values.
 */
package com.pridalin.mall.http1.home;

import com.pridalin.mall.http1.base.RequestBean;

public class HomeServiceConfig extends RequestBean {

    public HomeServiceConfig() {

        url = RequestBean.getBaseUrl("Index","getConfig");
        get =false;
    }

    @Override
    public boolean prepare() {
        return true;
    }
}
