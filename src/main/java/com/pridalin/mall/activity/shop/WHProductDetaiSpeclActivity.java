/*
 * Lets the user pick one option for each spec of a product and a quantity, then adds that choice
 * to the cart or buys it at once. The spec list comes from SPMobileApplication.settingsJson and
 * the chosen options from SPMobileApplication.extras. A tag click stores the option under its spec
 * key, redraws the list, recomputes price, stock and spec names through GoodsSpecUtils, and pushes
 * the map to WHProductDetailActivity when one exists. addToCart refuses until every spec has an
 * option, then CartManager sends the spec ids and the count. On success the screen closes, and it
 * opens order confirmation first when buying now.
 */
package com.pridalin.mall.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPBaseActivity;
import com.pridalin.mall.adapter.SpecListAdapter;
import com.pridalin.mall.global.CartManager;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.utils.GoodsSpecUtils;
import com.pridalin.mall.view.tagview.Tag;
import com.pridalin.mall.view.tagview.TagListView;

import app.storage.StringUtils;
import callback.FailureCallback;
import callback.SuccessCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择商品规格: one option per spec, the count, and the buttons that put the product in the
 * cart or buy it now. The specs come in SPMobileApplication.settingsJson and the chosen options in
 * SPMobileApplication.extras (shared with the detail screen, which shows the same choice).
 * intent:
 *      currShopPrice, product, begindate, enddate (virtual goods)
 */
public class WHProductDetaiSpeclActivity extends SPBaseActivity implements TagListView.OnTagClickListener,
        View.OnClickListener {

    ListView specListView;
    TextView nameTxtv;
    TextView priceTxtv;
    TextView storeCountTxtv;
    TextView specTxtv;
    TextView countTxtv;
    Button minusBtn;
    Button plusBtn;
    Button cartBtn;
    Button buyBtn;

    SpecListAdapter specAdapter;
    SPProduct product;
    JSONObject specJson;
    /**
     * When extras is set, this is the same map object, so picks made here are also seen wherever
     * extras is read. A fresh map is used only when extras is null, and then the picks stay on
     * this screen.
     */
    Map<String, String> selectedSpecs;
    /**
     * Empty unless the intent carries "begindate"; it is passed to addToCart together with endDate
     * either way.
     */
    String beginDate = "";
    String endDate = "";
    /**
     * Starts at 1 and stays between 1 and the current stock, kept there by the minus and plus
     * checks.
     */
    int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBar(true, true, getString(R.string.title_product_detail));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_spec);
        Intent intent = getIntent();
        product = (SPProduct) intent.getSerializableExtra("product");
        if (intent.hasExtra("begindate")) {
            beginDate = intent.getStringExtra("begindate");
            endDate = intent.getStringExtra("enddate");
        }
        specJson = SPMobileApplication.getInstance().settingsJson;
        selectedSpecs = SPMobileApplication.getInstance().extras;
        if (selectedSpecs == null) {
            selectedSpecs = new HashMap<String, String>();
        }
        initTitleBar();
    }

    @Override
    public void setupViews() {
        specListView = (ListView) findViewById(R.id.spec_lstv);
        nameTxtv = (TextView) findViewById(R.id.product_name_txtv);
        priceTxtv = (TextView) findViewById(R.id.product_price_txtv);
        storeCountTxtv = (TextView) findViewById(R.id.store_count_txtv);
        specTxtv = (TextView) findViewById(R.id.product_spec_txtv);
        countTxtv = (TextView) findViewById(R.id.cart_count_dtxtv);
        minusBtn = (Button) findViewById(R.id.cart_minus_btn);
        plusBtn = (Button) findViewById(R.id.cart_plus_btn);
        cartBtn = (Button) findViewById(R.id.product_cart_btn);
        buyBtn = (Button) findViewById(R.id.product_buy_btn);
    }

    @Override
    public void setupData() {
        specAdapter = new SpecListAdapter(this, this, selectedSpecs.values());
        specAdapter.setSpecs(specJson);
        specListView.setAdapter(specAdapter);
        nameTxtv.setText(product.getGoodsName());
        priceTxtv.setText("\u00a5" + getIntent().getStringExtra("currShopPrice"));
        countTxtv.setText(String.valueOf(count));
        refreshSpecViews();
    }

    @Override
    public void setupListeners() {
        minusBtn.setOnClickListener(this);
        plusBtn.setOnClickListener(this);
        cartBtn.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
    }

    /**
     * Price, stock and the chosen options' names follow the chosen spec.
     */
    private void refreshSpecViews() {
        // The price comes from the chosen option ids. An empty result or "0", as before any pick,
        // falls back to the product's shop price.
        String price = GoodsSpecUtils.getPriceByIds(selectedSpecs.values());
        if (StringUtils.isEmpty(price) || "0".equals(price)) {
            price = product.getShopPrice();
        }
        priceTxtv.setText("\u00a5" + price);
        storeCountTxtv.setText("库存:" + getStoreCount());
        specTxtv.setText(GoodsSpecUtils.getKeyNameByIds(selectedSpecs.values()));
    }

    private int getStoreCount() {
        return GoodsSpecUtils.getStoreCount(product, selectedSpecs.values());
    }

    @Override
    public void onTagClick(TextView tagView, Tag tag) {
        // Putting the option under its spec key replaces the earlier option of the same spec, so
        // the map holds at most one option per spec.
        selectedSpecs.put(tag.getKey(), tag.getValue());
        specAdapter.notifyDataSetChanged();
        refreshSpecViews();
        if (WHProductDetailActivity.getInstance() != null) {
            WHProductDetailActivity.getInstance().setSelectedSpecs(selectedSpecs);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_minus_btn:
                if (count > 1) {
                    count--;
                    countTxtv.setText(String.valueOf(count));
                }
                break;
            case R.id.cart_plus_btn:
                // Checked against the stock of the current choice: with stock 3 the count goes 1,
                // 2, 3, and the next press shows the toast. A later pick with less stock does not
                // lower a count that is already set.
                if (count < getStoreCount()) {
                    count++;
                    countTxtv.setText(String.valueOf(count));
                } else {
                    showToast("库存不足");
                }
                break;
            case R.id.product_cart_btn:
                addToCart(false);
                break;
            case R.id.product_buy_btn:
                addToCart(true);
                break;
        }
    }

    /**
     * Puts the chosen spec and count in the cart; buyNow then opens the order confirmation.
     */
    public void addToCart(final boolean buyNow) {
        // One option is required for each top-level key of the spec JSON. With 2 specs and 1 pick,
        // 2 > 1, so the cart is not touched. A product with no spec JSON skips this check.
        if (specJson != null && specJson.length() > selectedSpecs.size()) {
            showToast("请选择商品规格");
            return;
        }
        // Option ids are joined with commas, for example "12,34"; with no picks, null is sent.
        String specItemIds = selectedSpecs.size() > 0 ? StringUtils.joinCollection(selectedSpecs.values(), ",") : null;
        showProgressDialog();
        CartManager.getInstance(this).addToCart(beginDate, endDate, product.getGoodsID(), specItemIds, count,
                new SuccessCallback() {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        dismissProgressDialog();
                        showToast(getString(R.string.toast_shopcart_action_success));
                        // Confirmation is started before finish, so it takes this screen's place.
                        if (buyNow) {
                            startActivity(new Intent(WHProductDetaiSpeclActivity.this, WHConfirmOrderActivity.class));
                        }
                        finish();
                    }
                }, new FailureCallback(this) {
                    @Override
                    public void onFailure(String msg, int code) {
                        dismissProgressDialog();
                        // A token failure sends the user to log in instead of showing the message.
                        if (msg != null && msg.equals(getString(R.string.token_exception))) {
                            gotoLogin();
                        } else {
                            showToast(msg);
                        }
                    }
                });
    }
}
