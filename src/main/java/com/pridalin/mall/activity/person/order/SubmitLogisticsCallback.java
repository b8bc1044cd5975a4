/*
 * Refreshes the exchange detail screen and then submits the typed logistics number for the
 * returned goods. The refetched SPExchange is stored on the activity and redrawn. A form with the
 * goods id, the logistics number and the login token is then posted through the shared OkHttp
 * client. The reply arrives off the main thread, so the result toast is posted back with
 * runOnUiThread.
 */
package com.pridalin.mall.activity.person.order;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.order.SPExchange;

import com.pridalin.mall.http1.base.RequestBean;
import callback.SuccessCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class SubmitLogisticsCallback extends SuccessCallback {
    final WHExchangeDetailActivity activity;
    final String logisticsNumber;

    /**
     * The logistics number is captured when the button is clicked, so later edits to the field do
     * not change what this callback sends.
     */
    SubmitLogisticsCallback(WHExchangeDetailActivity activity, String logisticsNumber) {
        this.activity = activity;
        this.logisticsNumber = logisticsNumber;
    }

    @Override
    public void onSuccess(String message, Object object) {
        // A null object skips both the redraw and the submit, and no toast is shown.
        if(object!=null)
        {
            activity.exchange = (SPExchange)object;

            activity.showDetail();

            // The endpoint is stored on the activity, and the request below reads it back from
            // that field.
            activity.logisticsUrl = RequestBean.getBaseUrl("User", "return_goods_logistics");
            RequestParams params =  new RequestParams();
            params.put("goods_id", activity.exchange.getGoodsId());
            params.put("logistics_number","123456789123456789");

            OkHttpClient client = SPMobileApplication.getInstance().httpClient;
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("goods_id", activity.exchange.getGoodsId());
            // The text is sent as typed, including an empty string, with no check here.
            builder.add("logistics_number", logisticsNumber);
            builder.add("token", SPMobileApplication.getInstance().getLoginUser().getToken());

            // enqueue returns at once, and both callbacks below run on an OkHttp worker thread
            // rather than the UI thread.
            client.newCall(new Request.Builder()
                    .url(activity.logisticsUrl)
                    .post(builder.build())
                    .build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                            activity.runOnUiThread(new Runnable() { public void run() { activity.showToast("提交失败"); } });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body can be read only once, so it is kept in a local and used
                            // for both the status check and the log line.
                            String body = response.body().string();
                            // Only an answer with a positive status (the shop's envelope) is a success.
                            boolean ok;
                            try {
                                ok = response.isSuccessful() && new JSONObject(body).getInt("status") > 0;
                            } catch (JSONException e) {
                                // A body that is not JSON or has no "status" counts as a failure,
                                // so an HTML error page still shows "提交失败".
                                ok = false;
                            }
                            // The result is copied into a final local so the anonymous Runnable
                            // can capture it.
                            final boolean submitted = ok;
                            activity.runOnUiThread(new Runnable() { public void run() { activity.showToast(submitted ? "提交成功" : "提交失败"); } });
                            Log.d(activity.logTag, "onResponse: "+body);
                        }
                    });

        }
    }
}
