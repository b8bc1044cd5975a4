/*
 * Sends a return request to the return_goods action of User with order keys, a reason, a type and
 * up to five image files. Non-null files become img_file parts when createMultiRequest builds the
 * request, and type is always sent.
 */
package com.pridalin.mall.http1.server;

import com.pridalin.mall.http1.base.RequestBean;

import java.io.File;

public class ExchangeProduct extends RequestBean {

    public File f1;
    public File f2;
    public File f3;
    public File f4;
    public File f5;
    public String order_id;

    public String order_sn;
    public String reason;
    public int type;
    public String goods_id;
    public String spec_key;


    public ExchangeProduct() {

        url = RequestBean.getBaseUrl("User","return_goods");

    }

    @Override
    public boolean prepare() {
        return true;
    }
}
