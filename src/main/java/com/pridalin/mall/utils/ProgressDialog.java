/*
 * A title-less dialog that shows only an indeterminate spinner on a transparent window. The
 * spinner is created invisible in onCreate and only shows once start() is called.
 */
package com.pridalin.mall.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 进度对话框: a bare spinner; start() sets it turning.
 */
public class ProgressDialog extends Dialog {

    private ProgressBar progressBar;

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        // Hidden at first, so the dialog looks empty until start() runs.
        progressBar.setVisibility(View.INVISIBLE);
        setContentView(progressBar);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 开始转动
     */
    public void start() {
        // The spinner exists only after onCreate has run. Calling start() before that does nothing
        // and is not remembered, so it must be called after the dialog has been created.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
