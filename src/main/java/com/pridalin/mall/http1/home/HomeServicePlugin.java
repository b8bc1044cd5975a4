/*
 * The only GET bean here: with no fields of its own, the getPluginConfig query gets just the
 * appended login and device values.
 */
package com.pridalin.mall.http1.home;

import com.pridalin.mall.http1.base.RequestBean;

public class HomeServicePlugin extends RequestBean {

    public HomeServicePlugin() {

        url = RequestBean.getBaseUrl("Index","getPluginConfig");
        get =true;
    }

    @Override
    public boolean prepare() {
        return true;
    }
}
