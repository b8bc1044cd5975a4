/*
 * Implements UiDelegate by holding at most one dialog, one popup and one notification builder,
 * each made by the injected UiFactory on its first show call and reused after that. Show and
 * dismiss calls check the showing state first, so repeated calls do nothing extra. The ButterKnife
 * binding is kept in an Unbinder, so bindActivity must run before unbindActivity.
 */
package com.pridalin.mall1.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class DefaultUiDelegate implements UiDelegate{

    private UiFactory uiFactory;
    private Dialog dialog;
    private PopupWindow popupWindow;
    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private Unbinder unbinder;

    /**
     * Uses the shared default factory from UiFactory.
     */
    public DefaultUiDelegate(){
        this(UiFactory.DEFAULT_FACTORY);
    }

    public DefaultUiDelegate(UiFactory uiFactory){
        this.uiFactory = uiFactory;
    }

    @Override
    public void bindActivity(Activity activity){
        unbinder = ButterKnife.bind(activity);
    }

    @Override
    public void unbindActivity(){
        // Throws if bindActivity never ran, since unbinder is only set there.
        unbinder.unbind();
    }

    @Override
    public void showToast(Context context,String message){
        Toast toast = Toast.makeText(context,message,Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }

    @Override
    public void showDialog(Context context,int type){
        // The dialog is built only on the first call; later calls reuse it and ignore the new
        // context and type.
        if (dialog == null){
            dialog = uiFactory.createDialog(context,type);
        }

        if (!isDialogShowing()){
            dialog.show();
        }

    }

    @Override
    public void dismissDialog(){
        if (dialog != null && isDialogShowing()){
            dialog.cancel();
        }
    }

    @Override
    public boolean isDialogShowing(){
        return dialog == null ? false : dialog.isShowing();
    }

    @Override
    public void showNotification(Context context,int notificationId){

        if (notificationBuilder == null){
            notificationBuilder = uiFactory.createNotification(context);
        }

        // The system notification service is fetched once and kept for cancelNotification.
        notificationManager = notificationManager == null ?
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE) : notificationManager;
        //发送通知，id需要在应用内唯一
        notificationManager.notify(notificationId,notificationBuilder.build());
    }

    @Override
    public void cancelNotification(Context context,int notificationId){

        // A non-null builder means showNotification already set notificationManager in this
        // delegate, so the manager can be used here.
        if (notificationBuilder != null){
            notificationManager.cancel(notificationId);
        }
    }

    @Override
    public void showPopup(Context context,View parent,int gravity,int x,int y){

        // The popup is created once; a later call while it is showing leaves it where it is.
        if (popupWindow == null){
            popupWindow = uiFactory.createPopup(context);
        }
        if (!isPopupShowing()){
            popupWindow.showAtLocation(parent,gravity,x,y);
        }
    }

    @Override
    public void dismissPopup(){
        if (popupWindow != null && isPopupShowing()){
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean isPopupShowing(){
        return popupWindow == null ? false : popupWindow.isShowing();
    }
}
