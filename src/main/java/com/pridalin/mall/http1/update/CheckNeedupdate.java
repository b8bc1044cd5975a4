/*
 * Request bean with no fields whose constructor assigns a fixed absolute URL instead of calling
 * getBaseUrl; prepare returns true.
 */
package com.pridalin.mall.http1.update;

import com.pridalin.mall.http1.base.RequestBean;

public class CheckNeedupdate extends RequestBean {
    public CheckNeedupdate() {
        url = "https://www.store.example/api/index/test/id/";
    }

    @Override
    public boolean prepare() {
        return true;
    }
}
