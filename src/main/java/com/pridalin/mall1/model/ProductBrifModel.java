/*
 * Short product record with id, name and shop price.
 */
package com.pridalin.mall1.model;

import app.filter.ParamFilter;

import java.io.Serializable;

public class ProductBrifModel implements ParamFilter, Serializable {
    public int goodsID;
    public String goodsName;
    public float shopPrice;

    @Override
    public String[] ignore(String[] params) {
        return new String[0];
    }

    @Override
    public String[] convert(String[] params) {
        // Flat {field, name} pairs, e.g. mapForward("shopPrice", this) yields "shop_price"; the
        // length must stay even or KeyValueMapper ignores the whole table.
        return new String[]{"goodsID", "goods_id", "goodsName", "goods_name",
                "shopPrice", "shop_price"};
    }
}
