// Stand-in for the UnionPay payment plugin screen (com.unionpay.uppay.PayActivity), a billing service not served by any registry.
// It never takes a payment: it answers pay_result "cancel".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        data.putExtra("result_data", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
