package com.pridalin.mall1.model;

import app.filter.ParamFilter;

import java.io.Serializable;

/**
 * 首页广告 (HttpHomePage.ad); same keys as the shop's SPHomeBanners.
 */
public class AdvertisementModel implements ParamFilter, Serializable {

    public String ad_code;      //图片地址

    @Override
    public String[] ignore(String[] params) {
        return new String[0];
    }

    @Override
    public String[] convert(String[] params) {
        return new String[0];
    }
}
