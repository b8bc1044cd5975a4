/*
 * Login screen that reads a phone number and password, passes the password through Codec.Encoder
 * and hands both to LoginPresenter, then reacts to the presenter's callbacks through the
 * LoginContract.View methods. The field views and the click handler are wired by
 * LoginActivity_ViewBinding. Loading shows a progress dialog, which both hideLoading and showError
 * close. A successful login opens MainActivity and finishes this screen.
 */
package com.wellavik.livebroadcast.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import app.charset.Codec;
import butterknife.BindView;
import butterknife.OnClick;

import com.wellavik.livebroadcast.entity.RoomInfo;
import com.wellavik.livebroadcast.frame.base.BaseFrameActivity;
import com.wellavik.livebroadcast.ui.main.MainActivity;
import com.wellavik.livebroadcast.utils.ScreenUtils;
import com.pridalin.mall.R;

/**
 * A login screen that offers login via phone/password.
 */
public class LoginActivity extends BaseFrameActivity<LoginPresenter, LoginModel>
        implements LoginContract.View {

    public static final String TAG = "WHLoginActivity";


    @BindView(R.id.login_phone)
    EditText phone;
    @BindView(R.id.login_pwd)
    EditText password;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_login_live;
    }

    @Override
    protected Integer getToolbarId() {
        return null;
    }

    @Override
    protected Integer getContainerId() {
        return null;
    }

    @Override
    public void initViews(Bundle bundle) {


    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.setStatusBar(this);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void showError(String message) {
        // Closes the dialog itself, so the error path does not depend on hideLoading, which the
        // presenter calls only from onComplete.
        getAppStore().showToast(message);
        dismissProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showEmpty() {
    }

    @OnClick(R.id.login_btn)
    public void loginClick() {

        // Both values are trimmed, so input of only spaces counts as empty. The request is sent
        // only when neither trimmed value is empty; otherwise the click does nothing.
        String phoneNumber = phone.getText().toString().trim();
        String pwd = password.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber)) {
        } else if (TextUtils.isEmpty(pwd)) {
        } else {
            presenter.login(phoneNumber, Codec.Encoder.encode(pwd));
        }
    }


    @Override
    public void onLoginSuccess(RoomInfo userInfo) {
        // Finishing right after the start removes the login screen from the back stack, so Back
        // from MainActivity does not return here.
        MainActivity.start(this);
        finish();
    }

}
