/*
 * Request bean with a type string and an int store_id, whose constructor sets url from
 * getBaseUrl("StoreBrifModel", "collectStoreOrNo"); prepare always returns true.
 */
package com.pridalin.mall.http1.shop.store;

import com.pridalin.mall.http1.base.RequestBean;

public class StoreCollect extends RequestBean {
    public String type;
    public int store_id;

    public StoreCollect() {
        this.url = getBaseUrl("StoreBrifModel", "collectStoreOrNo");
    }

    @Override
    public boolean prepare() {
        return true;
    }
}
