/*
 * Request bean holding store_id, cat_id, orderby, orderdesc, p and pagesize; its url is built by
 * getBaseUrl("store", "storeGoods"), and prepare always returns true.
 */
package com.pridalin.mall.http1.shop.store;

import com.pridalin.mall.http1.base.RequestBean;

public class StoreGoodsList extends RequestBean {
    public int store_id;
    public int cat_id;
    public String orderby;
    public String orderdesc;
    public int p;
    public int pagesize;

    public StoreGoodsList() {
        this.url = getBaseUrl("store", "storeGoods");
    }

    @Override
    public boolean prepare() {
        return true;
    }
}
