/*
 * Builds a presenter and a model for each screen and ties the presenter's lifetime to the
 * activity: attached in onCreate, detached in onDestroy.
 */
package com.wellavik.livebroadcast.frame.base;

import android.os.Bundle;

import com.wellavik.livebroadcast.common.BaseActivity;

import app.mvp.BaseModel;
import app.mvp.BasePresenter;
import app.mvp2.GenericFactory;

/**
 * A live screen with a presenter P and a model M, both made from the subclass's type arguments
 * and joined to this screen before its views are set up.
 */
public abstract class BaseFrameActivity<P extends BasePresenter, M extends BaseModel> extends BaseActivity {

    protected P presenter;
    protected M model;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Index 0 takes the first type argument (P) and index 1 the second (M), so subclasses must
        // declare them in that order.
        presenter = GenericFactory.createGenericInstance(this, 0);
        model = GenericFactory.createGenericInstance(this, 1);
        // The presenter can come back null, in which case nothing is attached and subclasses must
        // check before using it.
        if (presenter != null) {
            presenter.attach(model, this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
