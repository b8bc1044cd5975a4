package com.pridalin.mall.activity.person.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPBaseActivity;
import com.pridalin.mall.http1.server.ExchangeProduct;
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
 * 申请退换货: return or exchange, the reason and up to 5 photos, sent as User/return_goods; on
 * success the screen closes with result 101.
 * intent:
 *      product, phone
 */
public class WHExchangeApplyActivity extends SPBaseActivity implements View.OnClickListener {

    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int MAX_IMAGES = 5;

    TextView productNameTxtv;
    TextView phoneTxtv;
    RadioGroup typeGroup;
    EditText reasonEdit;
    Button pickImageBtn;
    TextView imageCountTxtv;
    Button submitBtn;

    SPProduct product;
    List<File> images = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBar(true, true, "申请退换货");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_exchange_apply);
        product = (SPProduct) getIntent().getSerializableExtra("product");
        initTitleBar();
    }

    @Override
    public void setupViews() {
        productNameTxtv = (TextView) findViewById(R.id.product_name_txtv);
        phoneTxtv = (TextView) findViewById(R.id.exchange_phone_txtv);
        typeGroup = (RadioGroup) findViewById(R.id.exchange_type_rgroup);
        reasonEdit = (EditText) findViewById(R.id.exchange_reason_edtv);
        pickImageBtn = (Button) findViewById(R.id.pick_image_btn);
        imageCountTxtv = (TextView) findViewById(R.id.image_count_txtv);
        submitBtn = (Button) findViewById(R.id.submit_btn);
    }

    @Override
    public void setupData() {
        productNameTxtv.setText(product.getGoodsName());
        phoneTxtv.setText(getIntent().getStringExtra("phone"));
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
        File file = new File(getCacheDir(), "exchange_" + System.currentTimeMillis() + ".png");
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
        String reason = reasonEdit.getText().toString();
        if (StringUtils.isEmpty(reason)) {
            showToast("请填写退换货原因");
            return;
        }
        ExchangeProduct exchange = new ExchangeProduct();
        exchange.order_id = product.getOrderID();
        exchange.order_sn = product.getOrderSN();
        exchange.goods_id = product.getGoodsID();
        exchange.spec_key = product.getSpecKey();
        exchange.reason = reason;
        exchange.type = typeGroup.getCheckedRadioButtonId() == R.id.exchange_type_exchange_rbtn ? 1 : 0;
        File[] files = images.toArray(new File[MAX_IMAGES]);
        exchange.f1 = files[0];
        exchange.f2 = files[1];
        exchange.f3 = files[2];
        exchange.f4 = files[3];
        exchange.f5 = files[4];

        showLoadingDialog();
        FavoriteApi.applyExchange(exchange, new SuccessCallback() {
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
