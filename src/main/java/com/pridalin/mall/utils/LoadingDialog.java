/*
 * A dialog that builds its own view in code: a centred spinner above a white message on a dark,
 * semi-transparent panel. The message is given at construction and read only in onCreate, so it
 * cannot be changed once the dialog has been created.
 */
package com.pridalin.mall.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载对话框: a spinner with a message (加载中... when none is given).
 */
public class LoadingDialog extends Dialog {

    private String message;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 20 dp to pixels; for example, density 2.0 gives 40 px of padding on each side.
        int padding = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // The 0xCC alpha keeps the black panel partly see-through.
        layout.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));

        ProgressBar progressBar = new ProgressBar(getContext());
        layout.addView(progressBar);

        TextView messageTxtv = new TextView(getContext());
        messageTxtv.setTextColor(Color.WHITE);
        // A null or empty message falls back to the default loading text.
        messageTxtv.setText(message == null || message.length() == 0 ? "加载中..." : message);
        messageTxtv.setPadding(0, padding / 2, 0, 0);
        layout.addView(messageTxtv);

        setContentView(layout);
        if (getWindow() != null) {
            // Clears the window's own background so that only the dark panel shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
