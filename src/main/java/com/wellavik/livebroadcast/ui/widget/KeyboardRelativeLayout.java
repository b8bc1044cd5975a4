/*
 * Keeps a RelativeLayout at full screen height while the soft keyboard is up. On each measure it
 * compares the window's visible frame with the root view height minus the status bar. When more
 * than a quarter of that height is hidden, it measures at the full height instead of the smaller
 * height it was given.
 */
package com.wellavik.livebroadcast.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.wellavik.livebroadcast.utils.ScreenUtils;

/**
 * 键盘弹出时以固定高度测量的 RelativeLayout
 */

public class KeyboardRelativeLayout extends RelativeLayout {

    public KeyboardRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        System.out.println("onMeasure=" + MeasureSpec.getSize(heightMeasureSpec));
        Rect r = new Rect();
        //计算出可见屏幕的高度
        getWindowVisibleDisplayFrame(r);
        // Example: a 1920 px root and a 60 px status bar give h = 1860. A keyboard that leaves a
        // 1000 px visible frame hides 860 px, which is more than 1860 / 4 = 465, so the height
        // spec becomes exactly 1860.
        int h = getRootView().getHeight() - ScreenUtils.getStatusBarHeight(getContext());
        if ((h - (r.bottom - r.top)) > h / 4) {  //若超过屏幕四分之一则表示弹出了键盘
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
