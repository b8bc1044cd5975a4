/*
 * Asks the user for an authorization code in a dialog fragment. The layout is inflated with no
 * title on a transparent background. Cancel only dismisses. Confirm passes a non-blank code to the
 * listener set by setCallback and then dismisses. onResume sets the window width to 80% of the
 * screen, and every dismiss clears the input, so a reused instance opens empty.
 */
package com.wellavik.livebroadcast.ui.room.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.pridalin.mall.R;
import com.pridalin.mall.global.SPMobileApplication;

public class AccreditDialog extends DialogFragment {

    public static String TAG = "AccreditDialog";

    private Button cancelButton;

    private Button sureButton;

    private EditText codeEditText;

    private OnAccreditListener callback;

    private View rootView;

    /**
     * Receives the entered code after the blank check has passed, just before the dialog
     * dismisses.
     */
    public interface OnAccreditListener {
        void onCodeSubmitted(String code);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dialog_accredit, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        initViews(rootView);

        return rootView;
    }

    private void initViews(View view) {
        cancelButton = view.findViewById(R.id.accredit_cancel_btn);
        sureButton = view.findViewById(R.id.accredit_sure_btn);
        codeEditText = view.findViewById(R.id.accredit_edit);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank check uses trimmed text, but the untrimmed text is submitted, so " 12
                // " passes and reaches the callback with its spaces.
                if (TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
                    SPMobileApplication.getInstance().getAppStore().showToast("请输入授权码");
                } else {
                    // callback is used without a null check, so setCallback must be called before
                    // the user can confirm a non-blank code.
                    callback.onCodeSubmitted(codeEditText.getText().toString());
                    AccreditDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        Display display = AccreditDialog.this.getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The cast truncates the fraction: for a 1080-pixel-wide display the width becomes 864;
        // for 1081 it becomes 864 as well, from 864.8.
        layoutParams.width = (int) (display.getWidth() * 0.8);     //宽度占屏幕宽度的0.8
        window.setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        // codeEditText is assigned only in initViews, so dismiss needs onCreateView to have run
        // first. Clearing the field before super.dismiss means the next show starts with an empty
        // field.
        codeEditText.setText("");
        super.dismiss();
    }

    public void setCallback(OnAccreditListener callback) {
        this.callback = callback;
    }
}
