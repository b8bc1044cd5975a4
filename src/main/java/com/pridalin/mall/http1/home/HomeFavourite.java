/*
 * Posts paging values to the favourite action of Index; page_size starts at 15 and p at 0, and
 * both ints are always sent.
 */
package com.pridalin.mall.http1.home;

import com.pridalin.mall.http1.base.RequestBean;

public class HomeFavourite extends RequestBean{

    public int p;//页数
    public int page_size;//每页数据个数

    public HomeFavourite() {

        url = RequestBean.getBaseUrl("Index", "favourite");
        page_size = 15;
    }

    @Override
    public boolean prepare() {
        return true;
    }
}
