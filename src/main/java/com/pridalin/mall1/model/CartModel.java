/*
 * Parameter-filter model with no fields; both ignore and convert disregard their argument and
 * return an empty array.
 */
package com.pridalin.mall1.model;

import app.filter.ParamFilter;

import java.io.Serializable;

public class CartModel implements ParamFilter, Serializable {
    @Override
    public String[] ignore(String[] params) {
        return new String[0];
    }

    @Override
    public String[] convert(String[] params) {
        return new String[0];
    }
}
