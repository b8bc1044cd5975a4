/*
 * A dialog that builds its own white layout in code: a title, a message area, and equal-width
 * cancel and confirm buttons. The title, messages and listeners are kept in fields, so they can be
 * set before the dialog is shown; onCreate then copies them into the new views. After onCreate,
 * each setter also updates its view at once. Nothing here dismisses the dialog, so the button
 * listeners must do that if needed.
 */
package com.pridalin.mall.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 版本更新对话框: a title, the messages added line by line, and the confirm and cancel buttons.
 */
public class UpdateDialog extends Dialog {

    private TextView titleTxtv;
    private TextView messageTxtv;
    private Button confirmBtn;
    private Button cancelBtn;
    /**
     * Collects every added message, so the full text can be shown whenever the views are created.
     */
    private final StringBuilder messages = new StringBuilder();
    private String titleText = "";
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public UpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Converts 16 dp to pixels, e.g. 32 px at density 2.0; the message gets half of that above
        // and below.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);

        titleTxtv = new TextView(context);
        titleTxtv.setTextColor(Color.BLACK);
        titleTxtv.setTextSize(18);
        layout.addView(titleTxtv);

        messageTxtv = new TextView(context);
        messageTxtv.setTextColor(Color.DKGRAY);
        messageTxtv.setPadding(0, padding / 2, 0, padding / 2);
        layout.addView(messageTxtv);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelBtn = new Button(context);
        cancelBtn.setText("取消");
        // Width 0 with weight 1 on both buttons splits the row into two equal halves, with cancel
        // on the left.
        buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        confirmBtn = new Button(context);
        confirmBtn.setText("确定");
        buttons.addView(confirmBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        layout.addView(buttons);

        setContentView(layout);
        // Applies what the setters stored before the views existed; without these lines, any
        // earlier calls would be lost.
        titleTxtv.setText(titleText);
        messageTxtv.setText(messages.toString());
        confirmBtn.setOnClickListener(confirmListener);
        cancelBtn.setOnClickListener(cancelListener);
    }

    public void setTitleText(String title) {
        this.titleText = title;
        // Before onCreate the view is null, so only the field is set and onCreate shows it later.
        if (titleTxtv != null) {
            titleTxtv.setText(title);
        }
    }

    /**
     * Appends msg as a new line.
     */
    public void addMessage(String msg) {
        // Adds a newline only between messages: "a" then "b" gives "a\nb", with no leading break.
        if (messages.length() > 0) {
            messages.append("\n");
        }
        messages.append(msg);
        if (messageTxtv != null) {
            messageTxtv.setText(messages.toString());
        }
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener(listener);
        }
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(listener);
        }
    }
}
