/*
 * Both entry points reduce to one width and height and hand them to above, which places the popup
 * from the anchor's position on screen.
 */
package com.wellavik.livebroadcast.utils;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Window positions for popups shown with Gravity.NO_GRAVITY: centred above the anchor view.
 */
public class PopupLocationUtils {

    /**
     * x and y that put the popup content centred above the anchor.
     */
    public static int[] getLocation(View anchor, View content) {
        // Measuring with no limits gives the content's natural size; nothing is clamped, so y
        // turns negative when the anchor is closer to the screen top than the popup is tall.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return above(anchor, content.getMeasuredWidth(), content.getMeasuredHeight());
    }

    /**
     * x and y that put the popup window centred above the anchor; its own size is used when set.
     */
    public static int[] calculateLocation(View anchor, PopupWindow popupWindow) {
        int width = popupWindow.getWidth();
        int height = popupWindow.getHeight();
        // WRAP_CONTENT and MATCH_PARENT are negative values, so a dimension that is not fixed
        // falls back to the measured size, while a fixed one is kept.
        if (width <= 0 || height <= 0) {
            View content = popupWindow.getContentView();
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = width > 0 ? width : content.getMeasuredWidth();
            height = height > 0 ? height : content.getMeasuredHeight();
        }
        return above(anchor, width, height);
    }

    private static int[] above(View anchor, int width, int height) {
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        // E.g. an anchor at (300, 800) that is 200 wide, with a 120 by 60 popup, gives x = 300 +
        // 100 - 60 = 340 and y = 800 - 60 = 740.
        return new int[]{anchorLocation[0] + anchor.getWidth() / 2 - width / 2, anchorLocation[1] - height};
    }
}
