/*
 * Runs the order confirmation screen, from the first data load to handing the order off for
 * payment. loadConfirmData fetches the address, user info and stores, and processLoadedData
 * indexes the stores by id in storeMap, preselecting each store's first shipping option.
 * requestOrderPrice sends the current choices built by buildOrderFee, and the fee JSON it gets
 * back is drawn by refreshFeeViews and refreshTotalFee. Every later change (address, shipping,
 * seller message, points or balance switch) leads to a new price request. submitOrder sends the
 * same choices with act submit_order, then fetches the payable amount and opens WHPayListActivity.
 * Shipping choices and seller messages pass to child screens through jsonArray, configJson and the
 * counter on SPMobileApplication.
 */
package com.pridalin.mall.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.RecyclerViewUtils;
import com.loopj.android.http.RequestParams;
import com.pridalin.mall.activity.common.SPBaseActivity;
import com.pridalin.mall.activity.common.WHPayListActivity;
import com.pridalin.mall.activity.common.WHTextFieldViewActivity;
import com.pridalin.mall.activity.person.address.WHConsigneeAddressListActivity;
import com.pridalin.mall.activity.person.order.WHOrderListActivity;
import com.pridalin.mall.adapter.SPConfirmOrderAdapter;
import com.pridalin.mall.dao.AddressDao;
import com.pridalin.mall.global.CartManager;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.http1.shop.order.OrderFee;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.order.SPOrder;
import com.pridalin.mall.model.person.SPConsigneeAddress;
import com.pridalin.mall.model.shop.SPCoupon;
import com.pridalin.mall.model.shop.SPStore;
import com.pridalin.mall.utils.SPOrderUtils;
import com.pridalin.mall.utils.LogUtil;
import com.pridalin.mall.utils.AppUtils;
import com.pridalin.mall.utils.CommonUtils;
import com.pridalin.mall.view.DividerItemDecoration;
import com.pridalin.mall.view.SwitchButton;

import app.storage.StringUtils;
import app.storage.DateUtil;

import callback.FailureCallback;
import callback.SuccessCallback;

import payapi.OrderPayApi;
import api.ProductApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WHConfirmOrderActivity extends SPBaseActivity implements SPConfirmOrderAdapter.StoreActionListener {

    TextView consigneeTxtv;
    TextView addressTxtv;
    TextView goodsFeeTxtv;      // 商品金额
    TextView shippingFeeTxtv;   // 运费
    TextView couponFeeTxtv;     // 优惠券
    TextView pointFeeTxtv;      // 积分
    TextView balanceFeeTxtv;    // 余额
    TextView amountTxtv;        // 应付金额
    TextView buyTimeTxtv;       // 购买日期
    SwitchButton balanceSwitch;    // 余额开关
    SwitchButton pointSwitch;      // 积分开关
    TextView payFeeTxtv;     // 总付款金额
    TextView balanceTxtv;
    TextView pointTxtv;

    EditText invoiceEdit;
    Button payBtn;

    /**
     * Null until the confirm data or the address picker supplies one; submitOrder stops with a
     * toast while it is null.
     */
    SPConsigneeAddress consigneeAddress;
    JSONObject userInfo;
    List<SPStore> storeList;
    /**
     * Keyed by store id. It is filled in processLoadedData, looked up when child screens return,
     * and walked by both builders to make the per-store request maps. Stores in storeList that
     * share an id end up as the later one.
     */
    Map<Integer, SPStore> storeMap;
    /**
     * The last price response. It stays null until the first price request succeeds, and until
     * then refreshFeeViews draws only the address.
     */
    JSONObject feeInfo;
    /**
     * Set by buildOrderFee from the switches. buildRequestParams runs before buildOrderFee in the
     * same request, so it reads the values left by the previous build.
     */
    int payPoints;
    float userMoney;
    String orderNote;

    TextView titleTxtv;

    RecyclerView storeRecycler;
    SPConfirmOrderAdapter storeAdapter;


    int pendingCount;
    View headerView;
    View footerView;
    private String tag = "WHConfirmOrderActivity";

    // 有店铺没有配送方式时不能提交订单
    private boolean canSubmit = true;
    /**
     * The default message for a blocked submit. buildOrderFee replaces it with a message naming
     * the store when a store has no shipping option.
     */
    private String illegalGoodsTip = "\u8d2d\u7269\u8f66\u4e2d\u5b58\u5728\u8fdd\u89c4\u5546\u54c1\uff0c\u6682\u65f6\u4e0d\u652f\u6301\u8d2d\u4e70";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBar(true, true, getString(com.pridalin.mall.R.string.title_confirm_order));
        super.onCreate(savedInstanceState);
        setContentView(com.pridalin.mall.R.layout.order_confirm_order);
        initTitleBar();
    }

    // 请求确认订单信息
    public void loadConfirmData() {
        showProgressDialog();
        ProductApi.getConfirmOrder(new SuccessCallback() {

            @Override
            public void onSuccess(String message, Object result) {
                dismissProgressDialog();
                // The result is expected to hold model objects that are already parsed, and they
                // are cast directly. A failed cast lands in the catch below and is shown as a
                // toast.
                json = (JSONObject) result;
                try {
                    if (null != json) {
                        if (json.has("consigneeAddress")) {
                            consigneeAddress = (SPConsigneeAddress) json.get("consigneeAddress");
                        }
                        if (json.has("userInfo")) {
                            userInfo = json.getJSONObject("userInfo");
                        }
                        if (json.has("storeList")) {
                            storeList = (List<SPStore>) json.get("storeList");
                        }
                        // The order matters. processLoadedData fills storeMap and picks the
                        // default shipping options, refreshFeeViews draws the address, and
                        // requestOrderPrice then prices those defaults.
                        processLoadedData();
                        refreshFeeViews();
                        requestOrderPrice();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        }, new FailureCallback(this) {

            @Override
            public void onFailure(String message, int errorCode) {
                dismissProgressDialog();
                // An empty failure message shows nothing. The token-exception message leads to the
                // login screen instead of a toast.
                if (!StringUtils.isEmpty(message)) {
                    if (message.equals(getResources().getString(com.pridalin.mall.R.string.token_exception))) {
                        gotoLogin();
                    } else {
                        showToast(message);
                    }
                }
            }
        });
    }

    @Override
    public void processLoadedData() {
        // With no storeList the old storeMap contents are kept, and the address is not rebuilt.
        if (null != storeList) {
            storeMap.clear();
            try {
                // 用数据库中的地区名称拼出完整收货地址
                if (consigneeAddress != null) {
                    AddressDao addressDao = AddressDao.getInstance(this);
                    String district = addressDao.getRegionName(
                            consigneeAddress.getProvince(),
                            consigneeAddress.getCity(),
                            consigneeAddress.getDistrict(),
                            consigneeAddress.getTown()
                    );

                    // With district "AB" and address "No.5 Road" the full address becomes "AB" +
                    // "No.5 Road". If either part is empty, only the street address is used, and
                    // that may itself be empty.
                    if (StringUtils.isEmpty(district) || StringUtils.isEmpty(consigneeAddress.getAddress())) {
                        consigneeAddress.setFullAddress(consigneeAddress.getAddress());
                        Log.d("", "dealModel2: "+consigneeAddress.getAddress());
                    } else {
                        consigneeAddress.setFullAddress(district + consigneeAddress.getAddress());
                        Log.d("", "dealModel1: "+district + consigneeAddress.getAddress());
                    }
                }



                // An exception part way through stops the loop, so stores after the failing one
                // are missing from storeMap.
                for (int i = 0, size = storeList.size(); i < size; i++) {

                    SPStore store = storeList.get(i);
                    storeMap.put(store.getStoreId(), store);
                    // 默认选中第一个配送方式
                    if (store.getShippingListArray() != null && store.getShippingListArray().length() > 0) {
                        store.setSelectedShippingJson(store.getShippingListArray().getJSONObject(0));
                    }
                }
            } catch (Exception e) {
                LogUtil.error(tag, "dealModel : " + e.getMessage());
                e.printStackTrace();
            }
        }
    }


    // 刷新订单信息显示
    public void refreshFeeViews() {
        try {
            // The address is drawn whether or not feeInfo exists, so the address branch in
            // onActivityResult can redraw it before any price arrives.
            if (consigneeAddress != null) {
                consigneeTxtv.setText(consigneeAddress.getConsignee() + "  " + consigneeAddress.getMobile());
                addressTxtv.setText(consigneeAddress.getFullAddress());
            }


            if (feeInfo != null) {

                // Each fee field is written only if its key is present. A missing key leaves that
                // view's earlier text in place.
                if (feeInfo.has("postFee")) {
                    shippingFeeTxtv.setText("" + feeInfo.getString("postFee"));
                }

                if (feeInfo.has("couponFee")) {
                    couponFeeTxtv.setText("" + feeInfo.getString("couponFee"));
                }

                if (feeInfo.has("balance")) {
                    balanceFeeTxtv.setText("" + feeInfo.getString("balance"));
                }

                if (feeInfo.has("pointsFee")) {
                    pointFeeTxtv.setText("" + feeInfo.getString("pointsFee"));
                }

                if (feeInfo.has("goodsFee")) {
                    goodsFeeTxtv.setText("" + feeInfo.getString("goodsFee"));
                }

                if (feeInfo.has("payables")) {
                    String payables = "实付款:¥" + feeInfo.getString("payables");
                    // Index 4 is the currency sign in the five-character prefix. For "…¥12.50" the
                    // red span covers "¥12.50".
                    int start = 4;
                    int end = payables.length();
                    SpannableString spannableString = new SpannableString(payables);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(com.pridalin.mall.R.color.light_red)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    amountTxtv.setText(spannableString);
                }

                // Points, balance, the date and the store list are refreshed only when userInfo
                // exists. This is also the only place the adapter receives the stores.
                if (userInfo != null) {
                    if (userInfo.has("pay_points")) {
                        int points = userInfo.getInt("pay_points");
                        String pointsRate = AppUtils.getPointsRate();
                        // A fixed label, then the points, then the rate text from AppUtils in
                        // parentheses.
                        pointTxtv.setText("\u5f53\u524d\u53ef\u7528\u79ef\u5206" + points + "(" + pointsRate + ")");
                    }
                    if (userInfo.has("user_money")) {
                        double money = userInfo.getDouble("user_money");
                        balanceTxtv.setText("\u5f53\u524d\u53ef\u7528\u4f59\u989d\u00a5" + money);
                    }

                    String date = DateUtil.formatDate(System.currentTimeMillis());

                    buyTimeTxtv.setText("" + date);

                    // The stores are copied from the HashMap values, so the list follows the map's
                    // iteration order rather than the server's order.
                    storeAdapter.setData(CommonUtils.copyToList(storeMap.values()));
                }
            }

        } catch (Exception e) {
            // Any exception ends the refresh, leaving the remaining views with their old text.
            e.printStackTrace();
        }

    }

    public void requestOrderPrice() {
        buildRequestParams(1);
        // buildOrderFee(1) sets act to order_price and also updates payPoints, userMoney and
        // canSubmit from the current screen state.
        OrderFee orderFee = buildOrderFee(1);
        showLoadingDialog();
        ProductApi.getOrderPrice(orderFee, new SuccessCallback() {

            @Override
            public void onSuccess(String message, Object result) {
                dismissLoadingDialog();
                // A null result leaves feeInfo and every fee view as they were.
                if (result != null) {
                    feeInfo = (JSONObject) result;
                    refreshFeeViews();
                    refreshTotalFee();
                }
            }
        }, new FailureCallback() {

            @Override
            public void onFailure(String message, int errorCode) {
                dismissLoadingDialog();
                showToast(message);
            }
        });
    }

    public void refreshTotalFee() {
        try {
            if (storeMap != null) {
                // Sums the goods count over all stores. A count that is not numeric makes
                // Integer.valueOf throw, and the catch below then leaves the total text unchanged.
                int totalNum = 0;
                Iterator<SPStore> it = storeMap.values().iterator();
                while (it.hasNext()) {
                    SPStore store = it.next();
                    if (store.getStoreProducts() != null) {
                        for (SPProduct p : store.getStoreProducts()) {
                            totalNum = totalNum + Integer.valueOf(p.getGoodsNum());
                        }
                    }
                }
                // Without feeInfo or payables the amount shown is "0".
                String text = "共" + totalNum + "件 合计:¥" + ((feeInfo == null || !feeInfo.has("payables")) ? "0" : feeInfo.getString("payables"));
                // Worked example: for 3 items and payables "25.00" the text is "共3件 合计:¥25.00".
                // itemStart 1 and itemEnd 2 color "3", and priceStart 2+5=7 lands on "¥". For 12
                // items itemEnd is 3 and priceStart is 8, which again lands on "¥".
                int itemStart = 1;
                int itemEnd = String.valueOf(totalNum).length() + 1;
                int priceStart = itemEnd + 5;
                int priceEnd = text.length();
                int balanceEnd = text.length();

                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new ForegroundColorSpan(
                                getResources().getColor(com.pridalin.mall.R.color.light_red)), itemStart, itemEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(
                        getResources().getColor(com.pridalin.mall.R.color.light_red)), priceStart, priceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Starting one character after priceStart enlarges only the digits, not the
                // currency sign.
                spannableString.setSpan(new RelativeSizeSpan(1.3f), priceStart + 1, balanceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                payFeeTxtv.setText(spannableString);
                Log.d("", "refreshTotalFee: \u5929\u4eba\u4e09\u7b56");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupViews() {
        payFeeTxtv = (TextView) findViewById(com.pridalin.mall.R.id.payfee_txtv);
        payBtn = (Button) findViewById(com.pridalin.mall.R.id.pay_btn);

        storeRecycler = (RecyclerView) findViewById(com.pridalin.mall.R.id.store_listv);
        storeRecycler.setHasFixedSize(true);
        storeRecycler.setLayoutManager(new LinearLayoutManager(this));
        storeRecycler.addItemDecoration(new DividerItemDecoration(getResources()));
        // The second argument is this activity as StoreActionListener, so taps on a store's
        // shipping or message go to chooseShipping and editSellerMessage below.
        storeAdapter = new SPConfirmOrderAdapter(this, this);
        // The store adapter is wrapped so the header (address) and footer (fees, switches,
        // invoice) scroll with the store rows.
        HeaderAndFooterRecyclerViewAdapter wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(storeAdapter);
        storeRecycler.setAdapter(wrapperAdapter);


        headerView = LayoutInflater.from(this).inflate(com.pridalin.mall.R.layout.order_confirm_order_header, null);
        footerView = LayoutInflater.from(this).inflate(com.pridalin.mall.R.layout.order_confirm_order_footer, null);

        RecyclerViewUtils.setHeaderView(storeRecycler, headerView);
        RecyclerViewUtils.setFooterView(storeRecycler, footerView);

        // These views live in the inflated header and footer, not in the activity layout, so they
        // must be looked up on headerView and footerView.
        consigneeTxtv = (TextView) headerView.findViewById(com.pridalin.mall.R.id.order_consignee_txtv);
        addressTxtv = (TextView) headerView.findViewById(com.pridalin.mall.R.id.order_address_txtv);

        goodsFeeTxtv = (TextView) footerView.findViewById(com.pridalin.mall.R.id.fee_goodsfee_txtv);
        shippingFeeTxtv = (TextView) footerView.findViewById(com.pridalin.mall.R.id.fee_shopping_txtv);
        couponFeeTxtv = (TextView) footerView.findViewById(com.pridalin.mall.R.id.fee_coupon_txtv);
        pointFeeTxtv = (TextView) footerView.findViewById(com.pridalin.mall.R.id.fee_point_txtv);
        balanceFeeTxtv = (TextView) footerView.findViewById(com.pridalin.mall.R.id.fee_balance_txtv);
        amountTxtv = (TextView) footerView.findViewById(com.pridalin.mall.R.id.fee_amount_txtv);
        buyTimeTxtv = (TextView) footerView.findViewById(com.pridalin.mall.R.id.buy_time_txtv);
        balanceSwitch = (SwitchButton) footerView.findViewById(com.pridalin.mall.R.id.order_balance_sth);
        pointSwitch = (SwitchButton) footerView.findViewById(com.pridalin.mall.R.id.order_point_sth);
        balanceTxtv = (TextView) footerView.findViewById(com.pridalin.mall.R.id.order_balance_txtv);
        pointTxtv = (TextView) footerView.findViewById(com.pridalin.mall.R.id.order_point_txtv);
        invoiceEdit = (EditText) footerView.findViewById(com.pridalin.mall.R.id.order_invoce_edtv);
    }

    @Override
    public void setupData() {
        // Must be created before loadConfirmData. processLoadedData clears it, and both builders
        // iterate it.
        storeMap = new HashMap<Integer, SPStore>();
        loadConfirmData();
    }

    @Override
    public void setupListeners() {
        headerView.findViewById(com.pridalin.mall.R.id.consignee_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WHConfirmOrderActivity.this, WHConsigneeAddressListActivity.class);
                intent.putExtra("getAddress", "1");
                // Request code 102 is the address branch in onActivityResult.
                startActivityForResult(intent, 102);
            }
        });

        payBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        // Both switches share one listener that simply re-prices. buildOrderFee reads the switch
        // states at the time it runs.
        CompoundButton.OnCheckedChangeListener payWithListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                requestOrderPrice();
            }
        };
        balanceSwitch.setOnCheckedChangeListener(payWithListener);
        pointSwitch.setOnCheckedChangeListener(payWithListener);
    }

    /**
     * 提交订单
     */
    public void submitOrder() {
        // An address is required before anything is built or sent.
        if (consigneeAddress == null) {
            showToast("\u8bf7\u9009\u62e9\u6536\u8d27\u5730\u5740!");
        } else {
            buildRequestParams(2);
            OrderFee orderFee = buildOrderFee(2);
            // Checked only after buildOrderFee(2), because that call works out canSubmit and
            // illegalGoodsTip again for the current stores.
            if (!canSubmit) {
                showToast(illegalGoodsTip);
                return;
            }
            showProgressDialogWithMessage("\u6b63\u5728\u63d0\u4ea4\u8ba2\u5355");
            ProductApi.submitOrder(orderFee, new SuccessCallback() {

                @Override
                public void onSuccess(String message, Object result) {
                    CartManager.getInstance(WHConfirmOrderActivity.this).refresh();
                    dismissProgressDialog();
                    // On success the result is the new order's serial number. It is used to fetch
                    // the amount to pay.
                    final String orderSn = (String) result;
                    payOrder(orderSn);
                }
            }, new FailureCallback(this) {

                @Override
                public void onFailure(String message, int errorCode) {
                    dismissProgressDialog();
                    // The server's reason is shown; the fixed text only when it gives none.
                    showToast(StringUtils.isEmpty(message) ? "\u8d2d\u7269\u8f66\u4e2d\u5b58\u5728\u8fdd\u89c4\u5546\u54c1" : message);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The branch is picked by requestCode alone; resultCode is never read. Any exception
            // in a branch skips the re-pricing at the end.
            switch (requestCode) {
                case 102:// 地址
                    // The new address is drawn at once, and the price request below then carries
                    // its address_id.
                    consigneeAddress = (SPConsigneeAddress) data.getSerializableExtra("consignee");
                    refreshFeeViews();
                    break;
                case 104:// 优惠券
                    SPCoupon coupon = (SPCoupon) data.getSerializableExtra("selectCoupon");
                    // With no coupon it returns early, so there is no new price request.
                    if (coupon == null) {
                        return;
                    }
                    SPStore store = storeMap.get(coupon.getStoreId());
                    if (store != null) {
                        store.setSelectedCoupon(coupon);
                    }
                    break;
                case 105:// 配送方式
                    // The logistic screen left the chosen entry in configJson. Its store_id picks
                    // the store, and a missing store_id throws into the catch.
                    JSONObject jsonObject = SPMobileApplication.getInstance().configJson;
                    int storeId = jsonObject.getInt("store_id");
                    SPStore shippingStore = storeMap.get(storeId);
                    if (shippingStore != null) {
                        shippingStore.setSelectedShippingJson(jsonObject);
                    }
                    break;
                case 106:// 留言
                    String value = data.getStringExtra("value");
                    // The counter holds the store id saved by editSellerMessage before the text
                    // screen opened.
                    int index = SPMobileApplication.getInstance().getCounter();
                    if (value == null) {
                        return;
                    }
                    SPStore messageStore = storeMap.get(index);
                    if (messageStore != null) {
                        messageStore.setSelerMessage(value);
                        // Breaking leads to the price request. When no store matches, the method
                        // returns without re-pricing.
                        break;
                    }
                    return;
            }

            // Reached after the address, coupon and shipping branches, after a matched message,
            // and for any request code not listed.
            requestOrderPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void payOrder(final String orderSn) {
        OrderPayApi.getOrderPayInfo(orderSn, new SuccessCallback() {

            @Override
            public void onSuccess(String message, Object result) {
                // A null result does nothing, and this screen stays open even though the order
                // already exists.
                if (result != null) {
                    String orderAmount = (String) result;
                    // Pay type 1 is passed on, and startPayList finishes this activity.
                    startPayList(orderAmount, orderSn, 1);
                }
            }
        }, new FailureCallback(this) {
            @Override
            public void onFailure(String message, int errorCode) {
                showToast(message);
            }
        });
    }

    public void handleOrderResult(SPOrder order) {
        // A pay status of 1 opens the order list with the all-orders filter; any other status
        // opens the pay list for this order. Both paths finish this screen. A status that is not
        // numeric throws.
        if (Integer.valueOf(order.getPayStatus()).intValue() == 1) {
            Intent intent = new Intent(this, WHOrderListActivity.class);
            intent.putExtra("orderStatus", SPOrderUtils.OrderStatus.all.value());
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, WHPayListActivity.class);
            intent.putExtra("order", order);
            startActivity(intent);
            finish();
        }
    }


    public void startPayList(String orderAmount, String orderSn, int payType) {

        Intent intent = new Intent(this, WHPayListActivity.class);
        intent.putExtra("order", orderAmount);
        intent.putExtra("order_sn", orderSn);
        intent.putExtra("type", payType);
        startActivity(intent);
        finish();
    }

    @Override
    public void chooseShipping(SPStore store) {
        // Both shared fields must be set before launching, because WHChooseLogisticActivity reads
        // them in its setupData. configJson is read again here in the request-code-105 branch.
        SPMobileApplication.getInstance().jsonArray = store.getShippingListArray();
        SPMobileApplication.getInstance().configJson = store.getSelectedShippingJson();
        startActivityForResult(new Intent(this, WHChooseLogisticActivity.class), 105);
    }

    @Override
    public void chooseCoupon(SPStore store) {
    }

    @Override
    public void editSellerMessage(SPStore store) {
        // The store id is kept in the shared counter because the text screen returns only the
        // text. The request-code-106 branch reads it back to find the store.
        SPMobileApplication.getInstance().setCounter(store.getStoreId());
        Intent intent = new Intent(this, WHTextFieldViewActivity.class);
        intent.putExtra("placeHolder", "\u8bf7\u7ed9\u5356\u5bb6\u7559\u8a00");
        intent.putExtra("validate", this.getString(com.pridalin.mall.R.string.send_seler_message));
        startActivityForResult(intent, 106);
    }

    /**
     * Builds the same per-store maps as buildOrderFee, but into RequestParams. It does not touch
     * canSubmit, payPoints or userMoney.
     */
    public RequestParams buildRequestParams(int buildType) {
        RequestParams orderParams = new RequestParams();
        JSONObject cart_form_dataJson = new JSONObject();
        try {
            if (buildType == 1) {
                orderParams.put("act", "order_price");
            } else {
                orderParams.put("act", "submit_order");
                if (invoiceEdit != null && !StringUtils.isEmpty(invoiceEdit.getText().toString())) {
                    orderParams.put("invoice_title", invoiceEdit.getText().toString());
                }
            }
            if (consigneeAddress != null) {
                orderParams.put("address_id", consigneeAddress.getAddressID());
            }

            JSONObject shippingObject = new JSONObject();
            JSONObject msgObject = new JSONObject();
            JSONObject couponTypeObject = new JSONObject();
            JSONObject couponIdObject = new JSONObject();
            JSONObject couponCodeObject = new JSONObject();
            // Each map is keyed by the store id as a string, so every store contributes exactly
            // one entry to each map.
            for (SPStore store : storeMap.values()) {
                if (store.getSelectedCoupon() == null) {
                    couponTypeObject.put(String.valueOf(store.getStoreId()), "0");
                    couponIdObject.put(String.valueOf(store.getStoreId()), "0");
                    couponCodeObject.put(String.valueOf(store.getStoreId()), "0");
                } else if (store.getSelectedCoupon().getCouponType() == 1) {
                    couponTypeObject.put(String.valueOf(store.getStoreId()), "1");
                    couponIdObject.put(String.valueOf(store.getStoreId()), store.getSelectedCoupon().getCouponID());
                    couponCodeObject.put(String.valueOf(store.getStoreId()), "0");
                } else {
                    couponTypeObject.put(String.valueOf(store.getStoreId()), "2");
                    couponIdObject.put(String.valueOf(store.getStoreId()), "0");
                    couponCodeObject.put(String.valueOf(store.getStoreId()), store.getSelectedCoupon().getCode());
                }
                if (store.getSelectedShippingJson() == null) {
                    shippingObject.put(String.valueOf(store.getStoreId()), "0");
                } else {
                    String shipping_code = store.getSelectedShippingJson().getString("shipping_code");
                    shippingObject.put(String.valueOf(store.getStoreId()), shipping_code);
                }
                if (store.getSelerMessage() == null) {
                    msgObject.put(String.valueOf(store.getStoreId()), "");
                } else {
                    msgObject.put(String.valueOf(store.getStoreId()), store.getSelerMessage());
                }
            }
            cart_form_dataJson.put("shipping_code", shippingObject);
            cart_form_dataJson.put("user_note", msgObject);
            cart_form_dataJson.put("couponTypeSelect", couponTypeObject);
            cart_form_dataJson.put("coupon_id", couponIdObject);
            cart_form_dataJson.put("couponCode", couponCodeObject);
            orderParams.put("cart_form_data", cart_form_dataJson);
            // payPoints and userMoney hold whatever the last buildOrderFee call stored.
            orderParams.put("pay_points", payPoints);
            orderParams.put("user_money", userMoney);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderParams;
    }


    /**
     * The request body used by both the price request and the submit. It also has side effects: it
     * sets canSubmit, illegalGoodsTip, payPoints and userMoney.
     */
    public OrderFee buildOrderFee(int buildType) {
        OrderFee orderFee = new OrderFee();
        JSONObject cart_form_dataJson = new JSONObject();

        if (buildType == 1) {
            orderFee.act = "order_price";
        } else {
            orderFee.act = "submit_order";
            if (invoiceEdit != null && !StringUtils.isEmpty(invoiceEdit.getText().toString())) {
                orderFee.invoice_title = invoiceEdit.getText().toString();
            }
        }
        if (consigneeAddress != null) {
            orderFee.address_id = consigneeAddress.getAddressID();
        }
        try {
            JSONObject shippingObject = new JSONObject();
            JSONObject msgObject = new JSONObject();
            JSONObject couponTypeObject = new JSONObject();
            JSONObject couponIdObject = new JSONObject();
            JSONObject couponCodeObject = new JSONObject();

            // Reset before the loop so that a store which now has a shipping choice no longer
            // blocks submission.
            canSubmit = true;
            for (SPStore store : storeMap.values()) {

                // 优惠卷需要上传的信息
                if (null == store.getSelectedCoupon()) {
                    couponTypeObject.put(String.valueOf(store.getStoreId()), "0");
                    couponIdObject.put(String.valueOf(store.getStoreId()), "0");
                    couponCodeObject.put(String.valueOf(store.getStoreId()), "0");
                } else if (store.getSelectedCoupon().getCouponType() == 1) {
                    couponTypeObject.put(String.valueOf(store.getStoreId()), "1");
                    couponIdObject.put(String.valueOf(store.getStoreId()), store.getSelectedCoupon().getCouponID());
                    couponCodeObject.put(String.valueOf(store.getStoreId()), "0");
                } else {
                    couponTypeObject.put(String.valueOf(store.getStoreId()), "2");
                    couponIdObject.put(String.valueOf(store.getStoreId()), "0");
                    couponCodeObject.put(String.valueOf(store.getStoreId()), store.getSelectedCoupon().getCode());
                }

                // 物流需要提交的值
                if (null == store.getSelectedShippingJson()) {
                    // If several stores lack shipping, the message names whichever store is
                    // iterated last. The store still gets "0" so a price can be computed.
                    illegalGoodsTip = "\u5546\u5bb6\u6ca1\u6709\u63d0\u4f9b\u7269\u6d41\u914d\u9001\u65b9\u6848\uff0c\u8bf7\u5728\u8d2d\u7269\u8f66\u4e2d\u5220\u9664   " + store.getStoreName() + "    \u7684\u5546\u54c1,\u7b49\u5546\u5bb6\u6dfb\u52a0\u7269\u6d41\u4e4b\u540e\u518d\u8d2d\u4e70";
                    canSubmit = false;
                    shippingObject.put(String.valueOf(store.getStoreId()), "0");
                } else {
                    String shipping_code = store.getSelectedShippingJson().getString("shipping_code");
                    shippingObject.put(String.valueOf(store.getStoreId()), shipping_code);

                }

                //买家提交留言
                if (null == store.getSelerMessage()) {
                    msgObject.put(String.valueOf(store.getStoreId()), "");
                } else {
                    msgObject.put(String.valueOf(store.getStoreId()), store.getSelerMessage());
                }
                // These puts run on every pass, so the final content is the full set of maps. With
                // an empty storeMap, cart_form_data stays "{}".
                cart_form_dataJson.put("shipping_code", shippingObject);
                cart_form_dataJson.put("user_note", msgObject);
                cart_form_dataJson.put("couponTypeSelect", couponTypeObject);
                cart_form_dataJson.put("coupon_id", couponIdObject);
                cart_form_dataJson.put("couponCode", couponCodeObject);
            }
        } catch (Exception e) {
        }
        // Serialized even after an exception, so the entries added before the failure are still
        // sent.
        orderFee.cart_form_data = cart_form_dataJson.toString();
        // 开关打开时使用全部可用积分与余额
        payPoints = (pointSwitch != null && pointSwitch.isChecked() && userInfo != null) ? userInfo.optInt("pay_points") : 0;
        userMoney = (balanceSwitch != null && balanceSwitch.isChecked() && userInfo != null) ? (float) userInfo.optDouble("user_money") : 0;
        orderFee.pay_points = payPoints;
        orderFee.user_money = userMoney;
        return orderFee;
    }
}
