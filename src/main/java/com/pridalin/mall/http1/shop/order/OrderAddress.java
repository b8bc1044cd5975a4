/*
 * Request bean with a fixed absolute url ending in orderSn/, not one built by getBaseUrl; prepare
 * sets the inherited get flag, then returns true.
 */
package com.pridalin.mall.http1.shop.order;

import com.pridalin.mall.http1.base.RequestBean;

public class OrderAddress extends RequestBean {

    public OrderAddress() {
        url = "https://shop.example/api/index/getReturnAddress/orderSn/";
    }

    @Override
    public boolean prepare() {
        get =true;
        return true;
    }
}
