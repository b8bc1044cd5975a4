/*
 * Posts parent_id, defaulting to 1, to the goodsSecAndThirdCategoryList action of Goods; as an int
 * it is always sent, and prepare always passes.
 */
package com.pridalin.mall.http1.category;

import com.pridalin.mall.http1.base.RequestBean;

public class CategorySecAndThirdList extends RequestBean {

    public int parent_id=1;
    
    public CategorySecAndThirdList() {
        url = RequestBean.getBaseUrl("Goods", "goodsSecAndThirdCategoryList");
        get =false;
    }

    @Override
    public boolean prepare() {
        return true;
    }
}
