/*
 * Shows a plain Android Dialog with a single confirm button. The button reports the click to a
 * FreezeListener and then closes the dialog, and a tap outside the dialog does not close it.
 */
package com.wellavik.livebroadcast.ui.room.watch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pridalin.mall.R;

public class FreezeDialog extends Dialog {

    public static String TAG = "SimpleDialog";
    //UI Objects
    private Button sureButton;
    private FreezeListener listener;

    public FreezeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉 Dialog 的标题

        setContentView(R.layout.fragment_dialog_freeze);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    /**
     * 绑定监听
     */
    private void initViews() {
        sureButton = findViewById(R.id.freeze_sure_btn);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setListener has to be called before the button is pressed, because the click
                // calls the listener before dismissing.
                listener.onSureClick();
                dismiss();
            }
        });
    }

    public void setListener(FreezeListener listener) {
        this.listener = listener;
    }

    public interface FreezeListener {
        void onSureClick();
    }
}
