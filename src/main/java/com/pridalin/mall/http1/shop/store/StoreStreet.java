/*
 * Request bean whose only field is the int p; url comes from getBaseUrl("index", "storeStreet"),
 * and prepare returns true.
 */
package com.pridalin.mall.http1.shop.store;

import com.pridalin.mall.http1.base.RequestBean;

public class StoreStreet extends RequestBean {
    public int p;

    public StoreStreet() {
        this.url = getBaseUrl("index", "storeStreet");
    }

    @Override
    public boolean prepare() {
        return true;
    }
}
