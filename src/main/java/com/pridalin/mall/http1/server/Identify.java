/*
 * Posts name, card and phone data for a goods item to the ajax_tax_info action of CartModel. A
 * non-empty user_id here goes out alongside the one added for a logged-in user.
 */
package com.pridalin.mall.http1.server;

import com.pridalin.mall.http1.base.RequestBean;

public class Identify extends RequestBean {

    public String goods_id;

    public String read_name;

    public String card_num;

    public String user_id;

    public String phone; // 手机号码

    public Identify() {
        url = RequestBean.getBaseUrl("CartModel","ajax_tax_info");

    }

    @Override
    public boolean prepare() {
        return true;
    }
}
