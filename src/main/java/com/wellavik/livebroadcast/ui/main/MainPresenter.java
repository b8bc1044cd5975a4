/*
 * Presenter for the main screen; attaching only runs the base class's onAttached.
 */
package com.wellavik.livebroadcast.ui.main;

public class MainPresenter extends MainContract.Presenter {

    @Override
    protected void onAttached() {
        super.onAttached();
    }
}
