/*
 * Empty store record used as the store field of ProductDetailModel; both filter methods return
 * empty arrays.
 */
package com.pridalin.mall1.model;

import app.filter.ParamFilter;

import java.io.Serializable;

public class StoreDetailModel implements ParamFilter, Serializable {

    @Override
    public String[] ignore(String[] params) {
        return new String[0];
    }

    @Override
    public String[] convert(String[] params) {
        return new String[0];
    }
}
