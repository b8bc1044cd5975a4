/*
 * Shows the failure message as a toast on the given exchange detail activity and ignores the code.
 */
package com.pridalin.mall.activity.person.order;

import callback.FailureCallback;

class ToastFailureCallback extends FailureCallback {
    final WHExchangeDetailActivity activity;

    ToastFailureCallback(WHExchangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String message, int code) {

        activity.showToast(message);
    }
}
