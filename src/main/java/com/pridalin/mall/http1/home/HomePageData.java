/*
 * Posts to the homePage action of Index; with no fields of its own, the body holds only the shared
 * login and device values.
 */
package com.pridalin.mall.http1.home;

import com.pridalin.mall.http1.base.RequestBean;

public class HomePageData extends RequestBean{

    public HomePageData() {

        url = RequestBean.getBaseUrl("Index","homePage");
        get =false;
    }

    @Override
    public boolean prepare() {
        return true;
    }
}
