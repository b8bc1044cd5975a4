/*
 * Price summary holding the item count, total fee and reduction.
 */
package com.pridalin.mall1.model;

import app.filter.ParamFilter;

import java.io.Serializable;

public class TotalPriceModel implements ParamFilter, Serializable {

    public int num; //选择商品的数量，也就是说，一共需要买几个商品
    public float totalFee; //商品总价格
    public float cutFee; //降低的价格

    @Override
    public String[] ignore(String[] params) {
        return new String[0];
    }

    @Override
    public String[] convert(String[] params) {
        // num has no pair and keeps its name; totalFee maps to total_fee and cutFee to cut_fee.
        return new String[]{"totalFee", "total_fee", "cutFee", "cut_fee"};
    }
}
