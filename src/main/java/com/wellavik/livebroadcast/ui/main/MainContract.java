/*
 * Empty Presenter, Model and View types that tie MainPresenter, MainModel and MainActivity
 * together through the shared MVP base classes.
 */
package com.wellavik.livebroadcast.ui.main;

import app.mvp.BaseModel;
import app.mvp.BasePresenter;
import app.mvp.BaseView;

public interface MainContract {
    abstract class Presenter extends BasePresenter<Model,View> {

    }
     abstract class Model extends BaseModel {
    }

    interface View extends BaseView {

    }

}
