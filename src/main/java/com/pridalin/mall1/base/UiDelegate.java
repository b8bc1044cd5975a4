/*
 * Declares the UI helper operations that WHBaseActivity exposes and forwards: view binding,
 * toasts, dialogs, popups and notifications addressed by id.
 */
package com.pridalin.mall1.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public interface UiDelegate{

    void bindActivity(Activity activity);

    void showToast(Context context,String message);

    void showDialog(Context context,int type);

    void showPopup(Context context,View parent,int gravity,int x,int y);

    void showNotification(Context context,int notificationId);

    void cancelNotification(Context context,int notificationId);

    void unbindActivity();

    void dismissDialog();

    boolean isDialogShowing();

    void dismissPopup();

    boolean isPopupShowing();

}
