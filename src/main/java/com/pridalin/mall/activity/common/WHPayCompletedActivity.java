/*
 * Screen shown after a payment that displays the fee and trade number from its intent extras. The
 * base activity supplies the title bar; there are no listeners and no requests.
 */
package com.pridalin.mall.activity.common;

import android.os.Bundle;
import android.widget.TextView;

import com.pridalin.mall.R;

/**
 * 支付完成: the paid fee and the trade number.
 * intent:
 *      tradeFee, tradeNo
 */
public class WHPayCompletedActivity extends SPBaseActivity {

    TextView tradeFeeTxtv;
    TextView tradeNoTxtv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBar(true, true, "支付完成");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_completed);
        initTitleBar();
    }

    @Override
    public void setupViews() {
        tradeFeeTxtv = (TextView) findViewById(R.id.pay_trade_fee_txtv);
        tradeNoTxtv = (TextView) findViewById(R.id.pay_trade_no_txtv);
    }

    @Override
    public void setupData() {
        // The fee is shown as the currency sign followed by the tradeFee extra exactly as passed,
        // with no number formatting done here.
        tradeFeeTxtv.setText("\u00a5" + getIntent().getStringExtra("tradeFee"));
        tradeNoTxtv.setText(getIntent().getStringExtra("tradeNo"));
    }

    @Override
    public void setupListeners() {
    }
}
