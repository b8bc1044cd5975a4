/*
 * Posts to the getServerTime action of Base; with no fields, the body holds only the shared login
 * and device values.
 */
package com.pridalin.mall.http1.server;

import com.pridalin.mall.http1.base.RequestBean;

/**
 * 获取服务器时间
 */

public class ServerTime extends RequestBean {

    
    public ServerTime() {

        url = RequestBean.getBaseUrl("Base","getServerTime");
    }

    @Override
    public boolean prepare() {
        
        return true;
    }
}
