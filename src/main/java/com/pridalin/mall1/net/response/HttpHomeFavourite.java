/*
 * Response wrapper for a list of short product records.
 */
package com.pridalin.mall1.net.response;

import app.filter.ParamFilter;
import com.pridalin.mall1.model.ProductBrifModel;

import java.io.Serializable;
import java.util.List;

public class HttpHomeFavourite implements ParamFilter, Serializable {
    public List<ProductBrifModel> favouriteGoods;

    @Override
    public String[] ignore(String[] params) {
        return new String[0];
    }

    @Override
    public String[] convert(String[] params) {
        // favouriteGoods maps to favourite_goods; the element type ProductBrifModel carries its
        // own pairs for the inner fields.
        return new String[]{"favouriteGoods", "favourite_goods"};
    }
}
