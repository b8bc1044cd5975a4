/*
 * Groups stateless static helpers: toMap flattens request beans into form fields by reflection,
 * and the rest read or change window, keyboard, camera and text state.
 */
package com.wellavik.livebroadcast.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Screen, keyboard and camera helpers, and the bean-to-form-fields conversion of the live calls.
 */
public class ScreenUtils {

    /**
     * The bean's own non-null fields (its superclasses' too) as form fields named like the fields.
     * Null fields are left out.
     */
    public static Map<String, Object> toMap(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        // The walk starts at the bean's own class and climbs toward Object, and insertion order is
        // kept, so a subclass's fields come before its superclass's.
        for (Class<?> type = bean.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Static and synthetic fields, such as an inner class's reference to its outer
                // instance, are skipped; a name already in the map is skipped too, so a subclass
                // field hides a same-named one above it, but only when its value is non-null.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                // setAccessible lets private fields be read; values keep their own type, e.g.
                // readFlag 1 goes in as the Integer 1, not the string "1".
                field.setAccessible(true);
                try {
                    Object value = field.get(bean);
                    if (value != null) {
                        map.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    // A field that cannot be read is logged and left out, and the rest of the map
                    // is still built.
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * Whether a camera can be opened now: it exists and no one else holds it.
     */
    public static boolean isCameraAvailable() {
        Camera camera = null;
        try {
            // Camera.open with no argument returns null when the device has no back-facing camera,
            // and throws when the camera is already in use.
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                // Releasing in finally frees the camera straight after the test, so the caller can
                // open it right away.
                camera.release();
            }
        }
    }

    /**
     * Lets the screen's layout run under a transparent status bar.
     */
    public static void setStatusBar(Activity activity) {
        // Below Lollipop the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // These flags let content draw under the status bar, so views near the top need
            // padding of getStatusBarHeight to stay visible.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    private static int systemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // Looks up the platform's own dimension by name and gives 0 when the platform has no such
        // resource.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(int dp) {
        // Uses the system display density, not a context's, e.g. 16 dp at density 3.0 gives 48 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float pxToSp(int px) {
        // Divides by the font-scaled density without rounding, e.g. 48 px at scaledDensity 3.0
        // gives 16.0.
        return px / Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view supplies a window token so the keyboard can
            // still be hidden.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * The text with the icon of the drawable resource in front of it, or the text alone without an
     * icon.
     */
    public static CharSequence buildBulletText(Context context, SpannableStringBuilder text, int iconRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (iconRes != 0) {
            Drawable icon = ContextCompat.getDrawable(context, iconRes);
            if (icon != null) {
                // Bounds are set to the drawable's own size because ImageSpan sizes itself from
                // them; without this the icon would take no room.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                // This first space is a placeholder that the ImageSpan draws over, and the second
                // one keeps a gap between icon and text.
                builder.append(" ");
                builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
            }
        }
        // A null text gives the icon alone, or an empty result when there is no icon either.
        if (text != null) {
            builder.append(text);
        }
        return builder;
    }
}
