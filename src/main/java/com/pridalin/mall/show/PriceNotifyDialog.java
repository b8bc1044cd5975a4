/*
 * Centered dialog built from the notify layout, showing a price text and two clickable text views
 * whose click handlers the caller supplies. The constructor inflates its own copy of the layout
 * and looks up the three views in that copy. It sizes the window to three quarters of the screen
 * width, then makes that copy the content.
 */
package com.pridalin.mall.show;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.global.SPMobileApplication;

public class PriceNotifyDialog extends Dialog {

	private TextView priceText;
	private TextView okButton;
	private TextView cancelButton;

	private View.OnClickListener okListener;
	private View.OnClickListener cancelListener;

	public PriceNotifyDialog(@NonNull Context context) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.notify);

		View content = LayoutInflater.from(context).inflate(R.layout.notify, null);

		priceText = (TextView) content.findViewById(R.id.spec_notify_price);

		okButton = (TextView) content.findViewById(R.id.spec_notify_ok);
		cancelButton = (TextView) content.findViewById(R.id.spec_notify_no);

		Window win = getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		DisplayMetrics metrics = SPMobileApplication.getInstance().getDisplayMetrics();

		lp.gravity = Gravity.CENTER;
		// Integer math: a 1080-pixel-wide screen gives 1080 * 3 / 4 = 810 pixels.
		lp.width = metrics.widthPixels * 3 / 4;

		getWindow().setAttributes(lp);

		setContentView(content);
	}

	public void setButtonListeners(View.OnClickListener ok, View.OnClickListener cancel) {
		okListener = ok;
		cancelListener = cancel;

		// The buttons have no click handlers until this is called; this code never dismisses the
		// dialog itself, so the given listeners decide that.
		okButton.setOnClickListener(okListener);
		cancelButton.setOnClickListener(cancelListener);
	}

	public void setPrice(String price) {
		priceText.setText(price);
	}
}
