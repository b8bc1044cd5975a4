/*
 * Collects a comment on one product. The text is required, three rating bars give the goods,
 * service and delivery marks, and the picked photos fill f1 to f5 before FavoriteApi.addComment
 * sends it. The base class's callbacks either close the screen or show the failure message.
 */
package com.pridalin.mall.activity.person.order;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.http1.server.Comment;
import com.pridalin.mall.model.SPProduct;

import app.storage.StringUtils;
import app.user.api.FavoriteApi;

import java.io.File;

/**
 * 评价商品: the goods, service and delivery ranks, the text and up to 5 photos, sent as
 * User/add_comment; on success the screen closes with result 101.
 * intent:
 *      product
 */
public class WHGoodsCommentActivity extends SPImagesBaseActivity {

    TextView productNameTxtv;
    RatingBar goodsRank;
    RatingBar serviceRank;
    RatingBar deliverRank;
    EditText contentEdit;

    /**
     * Comes from the "product" extra; setupData and submit both dereference it.
     */
    SPProduct product;

    public WHGoodsCommentActivity() {
        super("comment_");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBar(true, true, "评价商品");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_goods_comment);
        product = (SPProduct) getIntent().getSerializableExtra("product");
        initTitleBar();
    }

    @Override
    public void setupViews() {
        productNameTxtv = (TextView) findViewById(R.id.product_name_txtv);
        goodsRank = (RatingBar) findViewById(R.id.goods_rank_rbar);
        serviceRank = (RatingBar) findViewById(R.id.service_rank_rbar);
        deliverRank = (RatingBar) findViewById(R.id.deliver_rank_rbar);
        contentEdit = (EditText) findViewById(R.id.comment_content_edtv);
        super.setupViews();
    }

    @Override
    public void setupData() {
        productNameTxtv.setText(product.getGoodsName());
        // The base call writes the photo counter, so setupViews must have run first.
        super.setupData();
    }

    public void submit() {
        String content = contentEdit.getText().toString();
        if (StringUtils.isEmpty(content)) {
            showToast("请填写评价内容");
            return;
        }
        Comment comment = new Comment();
        comment.order_id = product.getOrderID();
        comment.goods_id = product.getGoodsID();
        comment.spec_key = product.getSpecKey();
        comment.content = content;
        // The cast drops the fraction, so a rating of 3.5 is sent as 3.
        comment.goods_mark = (int) goodsRank.getRating();
        comment.service_rank = (int) serviceRank.getRating();
        comment.deliver_rank = (int) deliverRank.getRating();
        // Unused slots stay null: with one photo only f1 is set, and f2 to f5 are sent as null.
        File[] files = images.toArray(new File[MAX_IMAGES]);
        comment.f1 = files[0];
        comment.f2 = files[1];
        comment.f3 = files[2];
        comment.f4 = files[3];
        comment.f5 = files[4];

        showLoadingDialog();
        FavoriteApi.addComment(comment, closeOnSuccess(), toastOnFailure());
    }
}
