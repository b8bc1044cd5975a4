package com.pridalin.mall.activity.person.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPBaseActivity;
import com.pridalin.mall.http1.server.Comment;
import com.pridalin.mall.model.SPProduct;

import app.storage.StringUtils;
import app.user.api.FavoriteApi;
import callback.FailureCallback;
import callback.SuccessCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价商品: the goods, service and delivery ranks, the text and up to 5 photos, sent as
 * User/add_comment; on success the screen closes with result 101.
 * intent:
 *      product
 */
public class WHGoodsCommentActivity extends SPBaseActivity implements View.OnClickListener {

    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int MAX_IMAGES = 5;

    TextView productNameTxtv;
    RatingBar goodsRank;
    RatingBar serviceRank;
    RatingBar deliverRank;
    EditText contentEdit;
    Button pickImageBtn;
    TextView imageCountTxtv;
    Button submitBtn;

    SPProduct product;
    List<File> images = new ArrayList<File>();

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
        pickImageBtn = (Button) findViewById(R.id.pick_image_btn);
        imageCountTxtv = (TextView) findViewById(R.id.image_count_txtv);
        submitBtn = (Button) findViewById(R.id.submit_btn);
    }

    @Override
    public void setupData() {
        productNameTxtv.setText(product.getGoodsName());
        imageCountTxtv.setText(images.size() + "/" + MAX_IMAGES);
    }

    @Override
    public void setupListeners() {
        pickImageBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_image_btn:
                if (images.size() >= MAX_IMAGES) {
                    showToast("最多上传" + MAX_IMAGES + "张图片");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = copyToCache(data.getData());
            if (file != null) {
                images.add(file);
                imageCountTxtv.setText(images.size() + "/" + MAX_IMAGES);
            }
        }
    }

    private File copyToCache(Uri uri) {
        File file = new File(getCacheDir(), "comment_" + System.currentTimeMillis() + ".png");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return file;
        } catch (Exception e) {
            showToast(e.getMessage());
            return null;
        }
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
        comment.goods_mark = (int) goodsRank.getRating();
        comment.service_rank = (int) serviceRank.getRating();
        comment.deliver_rank = (int) deliverRank.getRating();
        File[] files = images.toArray(new File[MAX_IMAGES]);
        comment.f1 = files[0];
        comment.f2 = files[1];
        comment.f3 = files[2];
        comment.f4 = files[3];
        comment.f5 = files[4];

        showLoadingDialog();
        FavoriteApi.addComment(comment, new SuccessCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                dismissLoadingDialog();
                showToast(msg);
                setResult(101);
                finish();
            }
        }, new FailureCallback(this) {
            @Override
            public void onFailure(String msg, int code) {
                dismissLoadingDialog();
                showToast(msg);
            }
        });
    }
}
