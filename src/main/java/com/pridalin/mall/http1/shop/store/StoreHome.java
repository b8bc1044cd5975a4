/*
 * Request bean with an int store_id and url from getBaseUrl("store", "index"); prepare always
 * returns true.
 */
package com.pridalin.mall.http1.shop.store;

import com.pridalin.mall.http1.base.RequestBean;

public class StoreHome extends RequestBean {
    public int store_id;
    public StoreHome() {
        this.url = getBaseUrl("store", "index");
    }

    @Override
    public boolean prepare() {
        return true;
    }
}
