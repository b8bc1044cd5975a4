/*
 * Turns off both touch paths of the pager, so pages change only through setCurrentItem calls.
 */
package com.wellavik.livebroadcast.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that is turned by code only (the tab buttons); swiping does not move it.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the page's own children, so buttons and lists inside
        // a page still respond.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming the touches that reach the pager itself means a drag never starts a page
        // swipe.
        return false;
    }
}
