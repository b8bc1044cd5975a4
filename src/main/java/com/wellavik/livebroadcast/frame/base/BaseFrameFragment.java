/*
 * Gives each fragment a presenter and model, built in onCreate and detached in onDestroy, plus one
 * reusable blocking progress dialog that showProgress, hideProgress, showError and onDestroyView
 * share.
 */
package com.wellavik.livebroadcast.frame.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.wellavik.livebroadcast.common.BaseFragment;

import app.mvp.BaseModel;
import app.mvp.BasePresenter;
import app.mvp2.GenericFactory;

/**
 * A live fragment with a presenter P and a model M, both made from the subclass's type arguments
 * and joined to this fragment when it is created.
 */
public abstract class BaseFrameFragment<P extends BasePresenter, M extends BaseModel> extends BaseFragment {

    protected P presenter;
    protected M model;
    private ProgressDialog progressDialog;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        // Unlike the activity base, the presenter is made and attached after super.onCreate; 0 and
        // 1 pick P and M in that order.
        super.onCreate(savedInstanceState);
        presenter = GenericFactory.createGenericInstance(this, 0);
        model = GenericFactory.createGenericInstance(this, 1);
        if (presenter != null) {
            presenter.attach(model, this);
        }
    }

    public void showProgress() {
        // The dialog is made once and kept; it cannot be cancelled by the back key or an outside
        // touch, so only hideProgress closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
        }
        // Showing is skipped when the dialog is already up or the host activity is gone or
        // finishing, because showing a dialog on a finishing activity can fail with a window
        // error.
        if (!progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing when no dialog was made or it is already closed, so it can be called at any
        // time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showError(String message) {
        // The message is not shown here; only the progress dialog is closed, so a subclass that
        // wants the text on screen must override this.
        hideProgress();
    }

    public void showEmpty() {
    }

    @Override
    public void onDestroyView() {
        // Closing the dialog when the view goes keeps it from staying on screen after the
        // fragment's view is gone.
        hideProgress();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
