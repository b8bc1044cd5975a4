// Stand-in for the UnionPay payment plugin SDK (com.unionpay.UPPayAssistEx), a billing service not served by any registry.
// It never takes a payment: the plugin screen answers pay_result "cancel".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/**
 * startPay opens the plugin screen for request code 10 with the transaction number; the screen
 * hands back the extras pay_result and result_data.
 */
public class UPPayAssistEx {

    public static final int REQUEST_CODE = 10;

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        // Always returns 0, whether or not a payment plugin is present. spId and sysProvider are
        // ignored.
        return 0;
    }
}
