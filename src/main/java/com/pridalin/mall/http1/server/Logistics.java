/*
 * Posts order_id to a fixed absolute address instead of one built by getBaseUrl; the shared login
 * and device values are still added to the body.
 */
package com.pridalin.mall.http1.server;

import com.pridalin.mall.http1.base.RequestBean;

/**
 * 查看物流接口
 */

public class Logistics extends RequestBean {
    
    public String order_id;
    
    
    public Logistics() {

        url = "https://shop-api.example/api/user/kd100cx/";
        
    }

    @Override
    public boolean prepare() {

        return true;
    }
}
