/*
 * Request bean carrying an int store_id; url comes from getBaseUrl("store", "storeGoodsClass"),
 * and prepare always returns true.
 */
package com.pridalin.mall.http1.shop.store;

import com.pridalin.mall.http1.base.RequestBean;

public class StoreCategory extends RequestBean {
    public int store_id;
    public StoreCategory() {
        this.url = getBaseUrl("store", "storeGoodsClass");
    }

    @Override
    public boolean prepare() {
        return true;
    }
}
