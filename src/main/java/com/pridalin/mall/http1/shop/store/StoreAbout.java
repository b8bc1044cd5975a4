/*
 * Request bean carrying a String store_id; the constructor sets url via getBaseUrl("store",
 * "about"), and prepare always returns true.
 */
package com.pridalin.mall.http1.shop.store;

import com.pridalin.mall.http1.base.RequestBean;

public class StoreAbout extends RequestBean {
    public String store_id;

    public StoreAbout() {
        this.url = getBaseUrl("store", "about");
    }

    @Override
    public boolean prepare() {
        return true;
    }
}
