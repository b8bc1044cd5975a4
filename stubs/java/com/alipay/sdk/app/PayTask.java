// Stand-in for the Alipay mobile payment SDK (com.alipay.sdk.app.PayTask), a billing service not served by any registry.
// It never takes a payment: every call answers "cancelled by the user" unless a test itself calls answerPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * pay() answers in the SDK's result form resultStatus={..};memo={..};result={..}.
 */
public class PayTask {

    private static volatile boolean paid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: true makes the following pay() calls answer paid (9000).
     */
    public static void answerPaid(boolean value) {
        paid = value;
    }

    /**
     * Answers at once and ignores isShowPayLoading; the SDK's pay blocks while its payment screen
     * is up.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
