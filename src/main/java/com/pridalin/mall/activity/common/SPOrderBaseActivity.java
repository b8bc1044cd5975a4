/*
 * Base activity for order screens that collects the shared order actions: opening the payment
 * list, cancelling or confirming receipt through FavoriteApi, viewing logistics, and routing
 * after-sales requests. handleExchange asks the server whether the product already has an exchange
 * record, then opens either the apply screen or the detail screen. The comment and apply screens
 * are both started for result with request code 101, so a subclass receives both of their results
 * under that code.
 */
package com.pridalin.mall.activity.common;

import android.content.Intent;
import android.os.Bundle;

import app.user.api.FavoriteApi;

import com.pridalin.mall.activity.person.order.WHExchangeApplyActivity;
import com.pridalin.mall.activity.person.order.WHExchangeDetailActivity;
import com.pridalin.mall.activity.person.order.WHGoodsCommentActivity;
import com.pridalin.mall.common.SPMobileConstants;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.order.SPOrder;

import callback.FailureCallback;
import callback.SuccessCallback;

public abstract class SPOrderBaseActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 跳转到支付列表界面
     *
     * @param order 待付款订单
     */
    public void startPay(SPOrder order) {
        // The order travels as a serializable extra under the key "order"; WHPayListActivity reads
        // it back this way only when its "type" extra is absent or 0.
        Intent intent = new Intent(this, WHPayListActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
    }

    /**
     * 取消订单
     *
     * @param key             订单ID
     * @param successCallback 请求成功响应回调
     * @param failureCallback 请求失败响应回调
     */
    public void cancelOrder(String key, SuccessCallback successCallback, FailureCallback failureCallback) {
        // FavoriteApi owns the request and both callbacks, so callers refresh their own UI inside
        // those callbacks.
        FavoriteApi.cancelOrder(key, successCallback, failureCallback);
    }

    /**
     * 确认收货
     *
     * @param key             订单ID
     * @param successCallback 请求成功响应回调
     * @param failureCallback 请求失败响应回调
     */
    public void confirmReceive(String key, SuccessCallback successCallback, FailureCallback failureCallback) {
        FavoriteApi.confirmReceive(key, successCallback, failureCallback);
    }

    /**
     * 查看物流
     *
     * @param order 待查看物流的订单
     */
    public void viewLogistics(SPOrder order) {
        // LOGISTICS_URL is a format pattern whose placeholder receives the order ID; the same ID
        // is also passed separately to openLogistics.
        final String url = String.format(SPMobileConstants.LOGISTICS_URL, order.getOrderID());
        openLogistics(order.getOrderID(), url, "查看物流");
    }

    /**
     * 处理退换货业务
     *
     * @param product 待处理订单对应的商品
     * @param phone   联系电话
     */
    public void handleExchange(final SPProduct product, final String phone) {

        // The lookup uses order, goods, spec key and store together, so two specs of the same
        // goods in one order are looked up separately.
        FavoriteApi.queryExchangeId(product.getOrderID(), product.getGoodsID(), product.getSpecKey(), product.getStoreId(), new SuccessCallback() {
            @Override
            public void onSuccess(String key, Object responseObject) {
                // -1 表示尚无退换货记录
                int exchangeId = Integer.valueOf(responseObject.toString());
                // Integer.valueOf throws if the response is not an integer string. For example,
                // "-1" opens the apply form, while "37" opens the detail screen with exchangeId
                // "37".
                if (exchangeId == -1) {
                    startExchangeApply(product, phone);
                } else {
                    startExchangeDetail(String.valueOf(exchangeId));
                }
            }
        }, new FailureCallback() {
            @Override
            public void onFailure(String errorMsg, int errorCode) {
                // Only the server's error text is shown; no screen is opened on failure.
                showToast(errorMsg);
            }
        });
    }

    /**
     * 跳转到评价界面
     *
     * @param product 待评价的商品
     */
    public void startComment(SPProduct product) {
        Intent intent = new Intent(this, WHGoodsCommentActivity.class);
        intent.putExtra("product", product);
        // Request code 101 is shared with startExchangeApply, so onActivityResult cannot tell
        // these two screens apart by code alone.
        startActivityForResult(intent, 101);
    }

    /**
     * 跳转到退换货申请界面
     *
     * @param product 待退换货的商品
     * @param phone   联系电话
     */
    public void startExchangeApply(SPProduct product, String phone) {
        Intent intent = new Intent(this, WHExchangeApplyActivity.class);
        intent.putExtra("product", product);
        intent.putExtra("phone", phone);
        startActivityForResult(intent, 101);
    }

    /**
     * 跳转到退换货详情界面
     *
     * @param exchangeId 退换货ID
     */
    public void startExchangeDetail(String exchangeId) {
        Intent intent = new Intent(this, WHExchangeDetailActivity.class);
        // The ID is passed as a String, which is why handleExchange converts its int back with
        // String.valueOf before calling here.
        intent.putExtra("exchangeId", exchangeId);
        startActivity(intent);
    }
}
