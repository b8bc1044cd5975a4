/*
 * Carries an order comment for the add_comment action of User: text, goods keys and up to five
 * image files. Null files and null or empty strings are left out, and createMultiRequest turns the
 * remaining files into numbered img_file parts.
 */
package com.pridalin.mall.http1.server;

import com.pridalin.mall.http1.base.RequestBean;

import java.io.File;

public class Comment extends RequestBean {
    public String content;
    public File f1;
    public File f2;
    public File f3;
    public File f4;
    public File f5;
    public String order_id;

    /**
     * The rank ints are always sent, as 0 when not set.
     */
    public int service_rank;
    public int deliver_rank;
    public int goods_mark;
    public String goods_id;
    public String spec_key;


    public Comment() {

        url = RequestBean.getBaseUrl("User","add_comment");

    }

    @Override
    public boolean prepare() {

        return true;
    }
}
