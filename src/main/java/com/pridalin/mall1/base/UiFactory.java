/*
 * Supplies the dialog, popup and notification builder that a UI delegate creates on demand, with a
 * built-in default factory whose dialog kind depends on the type constant.
 */
package com.pridalin.mall1.base;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.widget.PopupWindow;

import com.pridalin.mall.R;
import com.pridalin.mall.utils.LoadingDialog;
import com.pridalin.mall.utils.ProgressDialog;

public interface UiFactory{

    /**
     * 启动对话框的类型
     */
    int DIALOG_TYPE_DEFAULT = 1;

    /**
     * Selects the loading dialog in the default factory.
     */
    int DIALOG_TYPE_PRIDALIN = 2;

    Dialog createDialog(Context context,int type);

    PopupWindow createPopup(Context context);

    Notification.Builder createNotification(Context context);

    /**
     * Each call returns a new object, so callers keep the result themselves.
     */
    UiFactory DEFAULT_FACTORY = new UiFactory(){
        public Dialog createDialog(Context context,int type){
            Dialog dialog = null;
            // Only DIALOG_TYPE_PRIDALIN gives the loading dialog. Every other value, including
            // DIALOG_TYPE_DEFAULT, gives the progress dialog. Neither closes on an outside touch.
            if (DIALOG_TYPE_PRIDALIN == type ){
                dialog = new LoadingDialog(context,"pridalin");
                dialog.setCanceledOnTouchOutside(false);
            }else{
                dialog = new ProgressDialog(context);
                dialog.setCanceledOnTouchOutside(false);
            }

            return dialog;
        }

        // Builds a fresh builder on each call, with the app icon and a fixed title.
        public Notification.Builder createNotification(Context context){
            Notification.Builder notificationBuilder = new Notification.Builder(context);
            //设置小图标
            notificationBuilder.setSmallIcon(R.drawable.appicon);
            //设置通知栏标题
            notificationBuilder.setContentTitle("下载");
            // Starts as a determinate progress bar at 0 of 100.
            notificationBuilder.setProgress(100, 0, false);
            return notificationBuilder;
        }

        public PopupWindow createPopup(Context context){
            return new PopupWindow(context);
        }

    };
}
