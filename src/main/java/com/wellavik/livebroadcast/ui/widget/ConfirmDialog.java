/*
 * Shows a two-button confirmation dialog built from the title, content and button labels given to
 * the constructor. The constructor only stores the strings, and onCreate inflates the layout
 * before initViews copies them into the views and wires the buttons. Each button calls the
 * ConfirmListener and then dismisses the dialog, so setListener must be called before either
 * button can be tapped.
 */
package com.wellavik.livebroadcast.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pridalin.mall.R;

public class ConfirmDialog extends Dialog {

    public static String TAG = "SimpleDialog";
    private TextView titleView;
    private TextView contentView;
    private Button cancelButton;
    private Button confirmButton;

    private String title;
    private String content;
    private String cancelText;
    private String confirmText;

    /**
     * The views do not exist yet, so the texts are only kept here until initViews applies them.
     */
    public ConfirmDialog(Context context, String title, String content, String cancelText, String confirmText) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView adds content, or the window
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fragment_dialog_simple);

        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.pay_network_title);
        contentView = findViewById(R.id.pay_network_content);
        cancelButton = findViewById(R.id.pay_network_cancel_btn);
        confirmButton = findViewById(R.id.pay_network_sure_btn);

        titleView.setText(title);

        // When content is null or empty, the content view is removed from layout with GONE and the
        // title gets 10 px of top and bottom padding instead.
        if (TextUtils.isEmpty(content)) {
            titleView.setPadding(0, 10, 0, 10);
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }

        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss and has no null check, so it must already
                // be set.
                listener.onCancel();
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
                dismiss();
            }
        });

    }

    private ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }

}
