/*
 * Settings for an ALPayPlugin: account, keys, partner, pay method and bank flag.
 */
package com.pridalin.mall1.model.plugin;

import app.filter.ParamFilter;

import java.io.Serializable;

public class ALPayPluginValue implements ParamFilter, Serializable {

    public String account;
    public String key;
    public String partner;
    public String privateKey;
    public String payMethod;
    public String bank;

    @Override
    public String[] ignore(String[] params) {
        return new String[0];
    }

    @Override
    public String[] convert(String[] params) {
        // Six pairs in twelve entries; each field gains an alipay_ prefix except bank, which maps
        // to is_bank, e.g. mapBackward("is_bank", this) returns "bank".
        return new String[]{"account", "alipay_account", "key", "alipay_key",
                "partner", "alipay_partner", "privateKey","alipay_private_key",
                "payMethod", "alipay_pay_method", "bank", "is_bank"
        };
    }
}
