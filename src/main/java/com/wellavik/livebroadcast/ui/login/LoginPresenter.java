/*
 * Runs a login: it takes the model's Observable, applies the shared API transformer and subscribes
 * a new ApiObserver that drives the view. The observer shows loading on start and hides it on
 * completion. It turns API errors into a message for showError. On a result it registers the user
 * with UserManager before telling the view that login succeeded.
 */
package com.wellavik.livebroadcast.ui.login;

import android.text.TextUtils;

import app.wechat.WechatLoginResult;

import com.wellavik.livebroadcast.entity.RoomInfo;
import com.wellavik.livebroadcast.frame.rx.api.ApiException;
import com.wellavik.livebroadcast.frame.rx.api.ApiObserver;
import com.wellavik.livebroadcast.frame.rx.api.ApiTransformers;
import com.wellavik.livebroadcast.manager.user.UserManager;

import io.reactivex.Observer;

public class LoginPresenter extends LoginContract.Presenter {

    @Override
    protected void onAttached() {
        super.onAttached();
    }

    private Observer<WechatLoginResult> createObserver() {
        return new ApiObserver<WechatLoginResult>(subscriber) {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }

            @Override
            public void onApiError(ApiException e) {
                //根据返回码进行错误处理
                if (TextUtils.equals(e.getCode(), ApiException.CODE_CONNECTION)) {
                    view.showError("连接失败");
                } else {
                    view.showError(e.getMsg());
                }
            }

            @Override
            public void onNext(WechatLoginResult result) {
                RoomInfo userInfo = result.getUserInfo();

                // The session key is copied onto the RoomInfo before that object goes to
                // UserManager, so the object the manager receives carries it.
                userInfo.setCover(result.getSessionKey());
                UserManager manager = UserManager.getInstance();
                manager.login(userInfo);

                // Comes after manager.login because the success callback starts MainActivity,
                // whose initViews reads the user type from UserManager.
                view.onLoginSuccess(userInfo);
            }
        };
    }


    @Override
    public void login(String phone, String pwd) {
        // Each call builds its own observer, so every request gets its own loading and error
        // callbacks.
        model.login(phone, pwd)
                .compose(ApiTransformers.<WechatLoginResult>apiTransformer())
                .subscribe(createObserver());
    }

}
