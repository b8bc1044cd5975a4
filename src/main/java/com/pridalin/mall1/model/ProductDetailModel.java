/*
 * Full product record carrying stock, flash-sale window, prices, sales and comment counts, and an
 * embedded store record.
 */
package com.pridalin.mall1.model;

import app.filter.ParamFilter;

import java.io.Serializable;

public class ProductDetailModel implements ParamFilter, Serializable {

    public int goodsID;         //商品ID
    public int storeCount;      //商品还有多少
    public int beginTime;       //特快抢购开始时间
    public int endTime;         //特快抢购结束时间
    public String goodsName;    //商品名字
    public int isOnSale;        //商品是否正常销售
    public int isFreeTax;       //是否免运费
    public float shopPrice;     //商品特价
    public float goodsFee;      //商品手续费
    public float marketPrice;   //商品原价
    public String goodsContent; //商品描述
    public int salesNum;        //商品已销售件数
    public int commentCount;    //商品得到的评论数
    public String originalImg;  //商品原始图片地址
    public int goodsState;      //商品状态
    public int catID2;          //商品二级id
    public int infoStatus;
    public String goodsRemark;
    /**
     * Nested StoreDetailModel, which declares no fields of its own.
     */
    public StoreDetailModel store;

    @Override
    public String[] ignore(String[] params) {
        return new String[0];
    }

    @Override
    public String[] convert(String[] params) {
        // Unlike most models here, no rename pairs are given, so names like goodsID stay as they
        // are when mapped through KeyValueMapper.
        return new String[0];
    }
}
