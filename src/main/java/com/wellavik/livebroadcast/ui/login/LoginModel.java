/*
 * Supplies the login request as an unsubscribed Observable from the login API held by
 * ServiceManager. LoginPresenter adds the transformer and subscribes.
 */
package com.wellavik.livebroadcast.ui.login;

import app.wechat.WechatLoginResult;

import io.reactivex.Observable;

import service.ServiceManager;

public class LoginModel extends LoginContract.Model {


    @Override
    public Observable<WechatLoginResult> login(String mobile, String password) {
        return ServiceManager.getInstance().getLoginApi()
                .login(mobile, password);
    }
}
