/*
 * Filter model with no fields; ignore and convert both return empty arrays whatever params they
 * receive.
 */
package com.pridalin.mall1.net.response;

import app.filter.ParamFilter;

/**
 * 返回个空实体类
 */
public class EmptyModelConfig implements ParamFilter {
    @Override
    public String[] ignore(String[] params) {
        return new String[0];
    }

    @Override
    public String[] convert(String[] params) {
        return new String[0];
    }
}
