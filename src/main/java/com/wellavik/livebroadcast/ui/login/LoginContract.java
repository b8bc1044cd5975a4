/*
 * Declares the three roles of the login flow: LoginActivity is the View, LoginPresenter the
 * Presenter and LoginModel the Model, and the presenter is typed over both of the others.
 */
package com.wellavik.livebroadcast.ui.login;

import app.mvp.BaseModel;
import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.wechat.WechatLoginResult;

import com.wellavik.livebroadcast.entity.RoomInfo;

import io.reactivex.Observable;

public interface LoginContract {
    abstract class Presenter extends BasePresenter<LoginContract.Model, LoginContract.View> {

        /**
         * pwd arrives already passed through Codec.Encoder by LoginActivity.
         */
        public abstract void login(String phone, String pwd);

    }

    abstract class Model extends BaseModel {
        protected abstract Observable<WechatLoginResult> login(String mobile, String password);

    }

    interface View extends BaseView {


        void onLoginSuccess(RoomInfo userInfo);

    }
}
