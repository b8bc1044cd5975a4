/*
 * Store entry grouping the product records in cartList under one store's id, name and own-shop
 * flag.
 */
package com.pridalin.mall1.model;

import app.filter.ParamFilter;

import java.io.Serializable;
import java.util.List;

public class StoreBrifModel implements ParamFilter, Serializable {
    public int storeID;                 //获取店铺ID
    public String storeName;            //店铺名字
    public int isOwnShop;               //是否是自营店铺
    public List<ProductDetailModel> cartList;   //商品列表

    @Override
    public String[] ignore(String[] params) {
        return new String[0];
    }

    @Override
    public String[] convert(String[] params) {
        // cartList has no pair, so mapForward returns "cartList" unchanged; only the three store
        // fields get snake_case names.
        return new String[]{"storeID", "store_id", "storeName", "store_name",
                "isOwnShop", "is_own_shop"};
    }
}
