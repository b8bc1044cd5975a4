package com.pridalin.mall.model.shop;

/**
 * 微信支付参数.
 */
public class WxPayInfo {
}
