/*
 * Home page response with advertisements and three product lists: high quality, new and hot.
 */
package com.pridalin.mall1.net.response;

import app.filter.ParamFilter;
import com.pridalin.mall1.model.AdvertisementModel;
import com.pridalin.mall1.model.ProductBrifModel;

import java.io.Serializable;
import java.util.List;

public class HttpHomePage implements ParamFilter, Serializable {

    public List<AdvertisementModel> ad;
    public List<ProductBrifModel> highQuality;
    public List<ProductBrifModel> newGoods;
    public List<ProductBrifModel> hotGoods;

    @Override
    public String[] ignore(String[] params) {
        return new String[0];
    }

    @Override
    public String[] convert(String[] params) {
        // Not every pair is plain snake_case: highQuality becomes high_quality_goods, not
        // high_quality. ad has no pair and keeps its name.
        return new String[]{"highQuality", "high_quality_goods", "newGoods", "new_goods", "hotGoods", "hot_goods"};
    }

}
