/*
 * Lets the user pay one order by Alipay, UnionPay or the Wechat path. The amount and order number
 * come either from a serialized SPOrder, when the "type" extra is 0 or missing, or from plain
 * "order" and "order_sn" string extras. Every pay button first goes through showPayDialog, which
 * requires a logged-in user with a tp138 id and shows that id in a confirm dialog before the
 * chosen pay method runs. Alipay and UnionPay results are posted to a main-thread Handler as
 * messages 1 and 2; Alipay status "9000" leads to the completed screen.
 */
package com.pridalin.mall.activity.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.unionpay.UPPayAssistEx;
import com.pridalin.mall.R;
import com.pridalin.mall.activity.person.order.WHOrderListActivity;
import com.pridalin.mall.common.SPMobileConstants;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.order.SPOrder;
import com.pridalin.mall.model.shop.WxPayInfo;
import com.pridalin.mall.show.PriceNotifyDialog;
import com.pridalin.mall.utils.AppUtils;
import com.pridalin.mall.utils.LogUtil;
import com.pridalin.mall.utils.PayResult;
import com.pridalin.mall.utils.RsaSigner;

import app.storage.StringUtils;

import callback.FailureCallback;
import callback.SuccessCallback;

import api.ProductApi;
import network.ServerRedirect;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 类描述：支付列表界面
 */
public class WHPayListActivity extends SPBaseActivity {

    /**
     * Only onCreate in this class assigns it, so getInstance returns the most recently created
     * screen, or null before any has been created.
     */
    public static WHPayListActivity instance;

    //日志标记
    private String TAG = WHPayListActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setTitleBar(true, true, getString(R.string.title_pay_list));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_list);
        instance = this;
        initTitleBar();
    }

    public static WHPayListActivity getInstance() {
        return instance;
    }

    /**
     * 支付宝支付相关参数
     */
    //商户PID
    public static String partnerId = "";

    //商户收款帐号
    public static String sellerId = "";

    //商户私钥
    public static String privateKey = "";

    //支付宝支付异步通知地址
    String notifyUrl;

    View alipayView;
    View unionPayView;
    View wechatView;
    TextView moneyText;
    TextView notifyText;
    /**
     * 支付方式
     */
    private final int typeAlipay = 1;//支付宝
    private final int typeWechat = 2; //微信
    private final int typeUnionPay = 3;//银联
    private final int typeCodeFour = 4;

    @Override
    public void setupViews() {
        alipayView = findViewById(R.id.pay_alipay_aview);
        unionPayView = findViewById(R.id.pay_yinlian);
        wechatView = findViewById(R.id.pay_wechat_aview);
        moneyText = (TextView) findViewById(R.id.pay_money_txtv);
        notifyText = (TextView) findViewById(R.id.pay_notify);
        // Shows the current user's tp138 id so the user can check it before buying; a null id is
        // printed as the text "null" by string concatenation.
        String userId = SPMobileApplication.getInstance().getLoginUser().getTp138_user_id();
        notifyText.setText("温馨提示: \n" + "您当前的tps138id :" + userId + "\n" + "请确认后再购买");
    }

    private SPOrder order = null;
    private String orderAmount = "";
    private String orderSn = "";
    private String payMode = "01";
    int payType=0;
    @Override
    public void setupData() {
         // Type 0, the default when the extra is absent, means a full SPOrder was passed; any
         // other value means only the amount and order number came as strings. payType is later
         // also sent to requestWxPayInfo.
         payType = getIntent().getIntExtra("type",0);
        if(payType==0){
            order = (SPOrder) getIntent().getSerializableExtra("order");
            orderAmount = order.getOrderAmount();
            payType=0;
            orderSn = order.getOrderSN();
        }else{
             // In this branch the "order" key carries the amount string, not an SPOrder.
             orderAmount = getIntent().getStringExtra("order");
             orderSn = getIntent().getStringExtra("order_sn");
        }
        // The amount is shown as received with no formatting; for example, "59.00" appears as
        // ¥59.00.
        moneyText.setText("¥" + orderAmount);
    }

    @Override
    public void setupListeners() {
        alipayView.setOnClickListener(payClickListener);
        unionPayView.setOnClickListener(payClickListener);
        wechatView.setOnClickListener(payClickListener);
    }

    /**
     * 支付按钮监听事件
     */
    View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each button only opens the confirm dialog; payment itself starts from that dialog's
            // confirm listener.
            switch (v.getId()) {
                //支付宝支付
                case R.id.pay_alipay_aview:
                    showPayDialog(typeAlipay);
                    break;
                //微信支付
                case R.id.pay_wechat_aview:
                    showPayDialog(typeWechat);
                    break;
                //银联支付
                case R.id.pay_yinlian:
                    showPayDialog(typeUnionPay);
                    break;
            }
        }
    };

    /**
     * 支付宝支付
     */
    public void payByAlipay() {
        // An empty order number stops payment before any signing work is done.
        if (orderSn.equals("")) {
            showToast("订单信息不完整, 无法支付");
            return;
        }

        String tradeInfo = AppUtils.getPaySubject();
        if (StringUtils.isEmpty(partnerId) || StringUtils.isEmpty(sellerId) || StringUtils.isEmpty(privateKey)) {
            showToast("缺少partner或者seller或者私钥");
            return;
        }

        // notifyUrl is assigned here, just before buildAlipayOrderInfo reads it, because this is
        // its only caller.
        notifyUrl = SPMobileConstants.BASE_HOST+"/index.php/Api/Payment/alipayNotify";
        String orderInfo = buildAlipayOrderInfo(tradeInfo, tradeInfo, orderAmount, orderSn);
        // The signature covers this exact orderInfo string, which is why payInfo below keeps it
        // unchanged at the front and only appends the sign and sign type.
        String sign = RsaSigner.sign(orderInfo, privateKey);

        if (StringUtils.isEmpty(sign)) {
            showToast(getString(R.string.error_private));
            return;
        }

        try {
            /**
             * 仅需对sign 做URL编码
             */
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on the platform, so this branch does not run in practice;
            // if it did, the unencoded sign would be used.
            e.printStackTrace();
        }

        // Final form: the quoted key="value" fields, then &sign="…", then the sign type text from
        // RsaSigner, all joined with &.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + RsaSigner.getSignType();
        LogUtil.log(TAG, "payInfo : " + payInfo);
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and passes the
        // raw result string to the main-thread handler as message 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //构造PayTask 对象
                PayTask alipay = new PayTask(WHPayListActivity.this);
                //调用支付接口
                String result = alipay.pay(payInfo, true);

                //发送支付结果消息
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds the key="value" pairs joined by & for Alipay's mobile payment call, with every value
     * wrapped in double quotes; for example, orderSN "A1" yields &out_trade_no="A1". The fixed
     * fields set the service name, payment type, charset, a 30-minute timeout and the return page.
     */
    private String buildAlipayOrderInfo(String subject, String body, String price, String orderSN) {
        StringBuilder orderInfo = new StringBuilder();

        // 合作者身份ID
        orderInfo.append("partner=").append("\"").append(partnerId).append("\"");

        // 卖家支付宝账号		
        orderInfo.append("&seller_id=").append("\"").append(sellerId).append("\"");

        // 商户网站唯一订单号
        orderInfo.append("&out_trade_no=").append("\"").append(orderSN).append("\"");

        // 商品名称	    
        orderInfo.append("&subject=").append("\"").append(subject).append("\"");

        // 商品详情		
        orderInfo.append("&body=").append("\"").append(body).append("\"");

        // 商品金额
        orderInfo.append("&total_fee=").append("\"").append(price).append("\"");

        // 服务器异步通知页面路径
        orderInfo.append("&notify_url=").append("\"").append(notifyUrl).append("\"");

        // 服务接口名称，固定值		
        orderInfo.append("&service=\"mobile.securitypay.pay\"");

        // 支付类型，固定值
        orderInfo.append("&payment_type=\"1\"");

        // 参数编码，固定值
        orderInfo.append("&_input_charset=\"utf-8\"");

        // 未付款交易的超时时间，30分钟
        orderInfo.append("&it_b_pay=\"30m\"");

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo.append("&return_url=\"m.alipay.com\"");

        return orderInfo.toString();
    }

    /**
     * Both branches request a UnionPay order for an order number and the amount, then post the
     * returned value as message 2. When payType is 0, setupData already took orderSn from this
     * same SPOrder.
     */
    private void payByUnionPay() {
        if (payType==0) {
            ProductApi.requestUnionPayOrder(order.getOrderSN(), orderAmount, new SuccessCallback() {
                @Override
                public void onSuccess(String key, Object responseObject) {
                    // The handler's case 2 casts obj to String, so the response object here must
                    // be the order info string.
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = responseObject;
                    handler.sendMessage(msg);
                }
            }, new FailureCallback() {
                @Override
                public void onFailure(String errorMsg, int errorCode) {

                }
            });
        } else {
            ProductApi.requestUnionPayOrder(orderSn, orderAmount, new SuccessCallback() {
                @Override
                public void onSuccess(String key, Object responseObject) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = responseObject;
                    handler.sendMessage(msg);
                }
            }, new FailureCallback() {
                @Override
                public void onFailure(String errorMsg, int errorCode) {

                }
            });
        }

    }

    /**
     * Cached after the first successful request, so a later tap calls onPayInfoReady without
     * contacting the server again.
     */
    WxPayInfo wxPayInfo;

    /**
     * 微信支付
     */
    public void payByWechat() {
        try {
            if (wxPayInfo != null) {
                onPayInfoReady();
            } else {
                showLoadingDialog();
                ProductApi.requestWxPayInfo(orderSn, payType, new SuccessCallback() {
                    @Override
                    public void onSuccess(String key, Object responseObject) {
                        dismissLoadingDialog();
                        // A null response leaves wxPayInfo unset, so the next tap requests it
                        // again.
                        if (responseObject != null) {
                            wxPayInfo = (WxPayInfo) responseObject;
                            onPayInfoReady();
                        }
                    }
                }, new FailureCallback() {
                    @Override
                    public void onFailure(String errorMsg, int errorCode) {
                        dismissLoadingDialog();
                        showToast(errorMsg);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    public void onPayInfoReady() {
    }

    /**
     * 跳转到支付完成
     */
    public void navigateToCompleted() {
        // The amount and order number go to the completed screen, and finishing this screen keeps
        // back navigation from returning to the payment list.
        Intent intent = new Intent(this, WHPayCompletedActivity.class);
        intent.putExtra("tradeFee", orderAmount);
        intent.putExtra("tradeNo", orderSn);
        startActivity(intent);
        finish();
    }

    /**
     * 处理支付宝与银联的支付消息
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, the
        // main thread, so the toasts and navigation here run on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    // TextUtils.equals treats a null status as unequal to both codes, so a missing
                    // status falls through to the failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        navigateToCompleted();
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(WHPayListActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(WHPayListActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case 2: {
                    String orderInfo = (String) msg.obj;
                    /*************************************************
                     * 通过银联工具类启动支付插件
                     ************************************************/
                    int ret = UPPayAssistEx.startPay(WHPayListActivity.this, null, null, orderInfo, SPMobileConstants.UNION_PAY_MODE);
                    // startPay returns 0 when the plugin launches; any other value shows a generic
                    // error toast.
                    if (ret != 0) {
                        showToast("糟糕，出现了一点点小问题");
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * The tp138 id is read again at tap time; a null or empty id sends the user to login instead
     * of opening the dialog.
     */
    private void showPayDialog(final int type) {
        String userId = SPMobileApplication.getInstance().getLoginUser().getTp138_user_id();
        if (userId != null && !userId.equals("")) {
            final PriceNotifyDialog dialog = new PriceNotifyDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            // The first listener confirms: it runs the pay method that matches type and closes the
            // dialog. The second listener cancels the dialog and goes to login.
            dialog.setButtonListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == typeAlipay) {
                        payByAlipay();
                        dialog.dismiss();
                    }
                    if (type == typeWechat) {
                        payByWechat();
                        dialog.dismiss();
                    }
                    if (type == typeUnionPay) {
                        payByUnionPay();
                        dialog.dismiss();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    gotoLogin();
                }
            });
            // setPrice receives the user id, not an amount; the dialog shows it for the user to
            // confirm.
            dialog.setPrice(userId);
            dialog.show();
        }else{
            gotoLogin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with result data switches to the order list and closes this screen.
        if (requestCode == 10 && data != null) {
            String str = data.getExtras().getString("pay_result");
            String result = data.getExtras().getString("result_data");
            Intent intent = new Intent(this,WHOrderListActivity.class);
            startActivity(intent);
            finish();
        }
        // Whatever the request code, an empty-bodied POST to the UnionPay front-notify endpoint is
        // sent after the address passes through ServerRedirect.rewrite. The enqueue call is itself
        // asynchronous, and the outer thread only builds the request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.post(new FormBody.Builder().build());
                //请求银联前台通知接口
                requestBuilder.url(ServerRedirect.rewrite("http://203.0.113.10/index.php?m=Api&c=Unionpay&a=front_notify"));
                okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole body and closes it; the content is only written
                        // to the debug log.
                        Log.d("wsdc1", "onResponse: "+response.body().string());
                    }
                });

            }
        }).start();

    }

}
