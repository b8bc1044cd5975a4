/*
 * Static Android helpers: one tints the status bar, the other copies list elements into a
 * caller-supplied array.
 */
package com.pridalin.mall1.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.util.Iterator;
import java.util.List;

public class AndroidUtils {

    public static void applyStatusBarColor(Activity activity) {
        // setStatusBarColor exists from API 21 (Lollipop), so older devices skip the tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The status bar color is only drawn when the window draws the system bar backgrounds,
            // so this flag comes first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // ARGB value with alpha 0xff, so the color is fully opaque.
            window.setStatusBarColor(0xffda3a4c);
        }
    }

    public static <T> void copyListToArray(List<T> list, T[] array) {
        // A null or empty list leaves array untouched; otherwise array must be at least
        // list.size() long or index i overruns.
        if (list != null && list.size() != 0) {
            int i = 0;
            Iterator iterable = list.iterator();
            while (iterable.hasNext()) {
                T t = (T)iterable.next();
                array[i] = t;
                i++;
            }
        }
    }

}
