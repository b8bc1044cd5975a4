/*
 * Requests the goodsCategoryList action of Goods by POST; parent_id, 0 unless set, is always sent
 * and prepare always passes.
 */
package com.pridalin.mall.http1.category;

import com.pridalin.mall.http1.base.RequestBean;

public class CategoryList extends RequestBean {

    public int parent_id=0;
    
    public CategoryList() {
        url = RequestBean.getBaseUrl("Goods", "goodsCategoryList");
        get =false;
    }

    @Override
    public boolean prepare() {
        return true;
    }
}
