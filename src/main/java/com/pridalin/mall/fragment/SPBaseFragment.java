/*
 * Abstract base for fragments. initView runs the subclass hooks initViews, bindListeners and
 * initData in that order. The class also supplies shared helpers for toasts, opening the login
 * screen, loading and progress dialogs, a confirm dialog and pull-to-refresh completion. Each
 * dialog field holds the current dialog so the matching dismiss method can close it. Both
 * ActionListener callbacks lead to the login screen.
 */
package com.pridalin.mall.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.ActionListener;
import com.pridalin.mall.activity.person.user.WHLoginActivity;
import com.pridalin.mall.utils.AlertDialogHelper;
import com.pridalin.mall.utils.ToastUtil;
import com.pridalin.mall.utils.LoadingDialog;
import com.pridalin.mall.utils.ProgressDialog;

import app.storage.StringUtils;

import org.json.JSONObject;

public abstract class SPBaseFragment extends Fragment implements ActionListener {
	ProgressDialog progressDialog;
	LoadingDialog loadingDialog;
	JSONObject jsonData;

	/**
	 * The order matters: subclasses attach listeners to views that initViews must already have
	 * found.
	 */
	public void initView(View view) {
		initViews(view);
		bindListeners();
		initData();
	}

	public void showToast(String str) {
		ToastUtil.show(getActivity(), str);
	}

	public void showUnloginToast() {
		showToast(getString(R.string.toast_person_unlogin));
	}

	public void goToLogin() {
		startLoginActivity(null);
	}

	/**
	 * A null or empty source adds no "from" extra, so the login screen starts without one.
	 */
	public void startLoginActivity(String fromActivity) {
		Intent intent = new Intent(getActivity(), WHLoginActivity.class);
		if (!StringUtils.isEmpty(fromActivity)) {
			intent.putExtra("from", fromActivity);
		}
		startActivity(intent);
	}

	public void showLoadingDialog() {
		showLoadingDialogWithMessage(null);
	}

	/**
	 * Each call creates a new dialog and overwrites the field, so dismissLoadingDialog closes only
	 * the most recent one.
	 */
	public void showLoadingDialogWithMessage(String message) {
		loadingDialog = new LoadingDialog(getActivity(), message);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * The dialog is created once and then reused. The isShowing check keeps repeated calls from
	 * calling show and start again on a dialog already on screen.
	 */
	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
			progressDialog.start();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public abstract void initViews(View view);

	public abstract void bindListeners();

	public abstract void initData();

	/**
	 * The type value is passed back through onConfirm so one listener can tell several dialogs
	 * apart. Cancel just closes the dialog without notifying the listener.
	 */
	public void showConfirmDialog(String title, String message,
			final AlertDialogHelper.ConfirmListener listener, final int type) {
		AlertDialogHelper.Builder builder = new AlertDialogHelper.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null) {
							listener.onConfirm(type);
						}
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Both callbacks open the login screen; onSelected also forwards the name it receives as the
	 * "from" extra.
	 */
	@Override
	public void onCancel() {
		goToLogin();
	}

	@Override
	public void onSelected(String activity) {
		startLoginActivity(activity);
	}

	/**
	 * The work is posted to the given handler so the layout is changed on that handler's thread.
	 * It ends the refresh and re-enables load-more.
	 */
	public void finishRefresh(Handler handler, final PtrClassicFrameLayout frameLayout) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				frameLayout.setLoadMoreEnable(true);
				frameLayout.refreshComplete();
				frameLayout.loadMoreComplete(true);
			}
		});
	}

	/**
	 * This only ends load-more and leaves the refresh state alone.
	 */
	public void finishLoadMore(Handler handler, final PtrClassicFrameLayout frameLayout) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				frameLayout.loadMoreComplete(true);
			}
		});
	}
}
