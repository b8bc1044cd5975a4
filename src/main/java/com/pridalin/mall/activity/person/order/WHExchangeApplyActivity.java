/*
 * Collects a return-or-exchange request for one product passed in the intent. The reason is
 * required, the radio group picks the type, and the photos gathered by the base class fill slots
 * f1 to f5 before FavoriteApi.applyExchange sends the request. The base class's callbacks close
 * the screen on success and show the message on failure.
 */
package com.pridalin.mall.activity.person.order;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.http1.server.ExchangeProduct;
import com.pridalin.mall.model.SPProduct;

import app.storage.StringUtils;
import app.user.api.FavoriteApi;

import java.io.File;

/**
 * 申请退换货: return or exchange, the reason and up to 5 photos, sent as User/return_goods; on
 * success the screen closes with result 101.
 * intent:
 *      product, phone
 */
public class WHExchangeApplyActivity extends SPImagesBaseActivity {

    TextView productNameTxtv;
    TextView phoneTxtv;
    RadioGroup typeGroup;
    EditText reasonEdit;

    /**
     * Read from the "product" extra in onCreate; setupData and submit both read it, so the screen
     * needs that extra.
     */
    SPProduct product;

    public WHExchangeApplyActivity() {
        super("exchange_");
    }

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
        // Finds its own views first, then lets the base class find the picker, counter and submit
        // button.
        super.setupViews();
    }

    @Override
    public void setupData() {
        productNameTxtv.setText(product.getGoodsName());
        phoneTxtv.setText(getIntent().getStringExtra("phone"));
        super.setupData();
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
        // Sends 1 for exchange and 0 otherwise, so a group with nothing checked (id -1) is sent as
        // 0.
        exchange.type = typeGroup.getCheckedRadioButtonId() == R.id.exchange_type_exchange_rbtn ? 1 : 0;
        // The array always has MAX_IMAGES slots. With two photos, files[0] and files[1] hold them
        // and files[2] to files[4] stay null. The list never holds more than five, so toArray
        // fills this array and does not make a new one.
        File[] files = images.toArray(new File[MAX_IMAGES]);
        exchange.f1 = files[0];
        exchange.f2 = files[1];
        exchange.f3 = files[2];
        exchange.f4 = files[3];
        exchange.f5 = files[4];

        showLoadingDialog();
        FavoriteApi.applyExchange(exchange, closeOnSuccess(), toastOnFailure());
    }
}
