/*
 * Request bean with no fields or constructor of its own; prepare returns true.
 */
package com.pridalin.mall.http1.update;

import com.pridalin.mall.http1.base.RequestBean;

public class LoadNewApk extends RequestBean {

    @Override
    public boolean prepare() {
        return true;
    }
}
