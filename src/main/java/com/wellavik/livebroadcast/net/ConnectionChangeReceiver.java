/*
 * Turns connectivity broadcasts into one NetworkStateEvent on RxBus, judging only the mobile and
 * WIFI networks and posting at most one event per broadcast.
 */
package com.wellavik.livebroadcast.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import app.event.RxBus;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent arg1) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // 获取WIFI网络连接状态
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A device without a mobile (or WIFI) radio has no info for it: that network is down.
        boolean gprsUp = gprs != null && gprs.isConnected();
        boolean wifiUp = wifi != null && wifi.isConnected();
        if (!gprsUp && !wifiUp) {
            RxBus.getInstance().post(NetworkStateEvent.create().setType(NetworkStateEvent.TYPE_NONE));
            return;
        }

        // With both up, WIFI is reported. So the mobile branch below runs only while WIFI is down,
        // and the last check only when WIFI alone is up.
        if (gprsUp && wifiUp) {
            RxBus.getInstance().post(NetworkStateEvent.create().setType(NetworkStateEvent.TYPE_WIFI));
            return;
        }

        if (gprsUp) {
            RxBus.getInstance().post(NetworkStateEvent.create().setType(NetworkStateEvent.TYPE_MOBILE));
            return;
        }

        // 判断是否正在使用WIFI网络
        if (wifiUp) {
            RxBus.getInstance().post(NetworkStateEvent.create().setType(NetworkStateEvent.TYPE_WIFI));
        }
    }
}
