/*
 * Shows a short toast only when there is a context and a non-empty message.
 */
package com.pridalin.mall.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class ToastUtil {

    /**
     * Shows msg as a short toast; a null context or an empty message shows nothing.
     */
    public static void show(Context context, String msg) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
