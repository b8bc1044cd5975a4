/*
 * A horizontal scroll view, with no scroll bar, whose items all go into one LinearLayout that is
 * found or made on first use. When a touch ends, it snaps to the nearest multiple of its own
 * width. It tells the PageListener only when the page index changes.
 */
package com.pridalin.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向分页视图: its pages or items sit in one horizontal LinearLayout (the layout's own child, or
 * one made here). After a drag it snaps to the nearest page of its own width and reports that page.
 */
public class SPPageView extends HorizontalScrollView {

    private LinearLayout container;
    private PageListener pageListener;
    private int currentPage = 0;

    public interface PageListener {
        void onPageSelected(int index);
    }

    public SPPageView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public SPPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    /**
     * A HorizontalScrollView holds only one direct child, so a LinearLayout already there is
     * reused. A new one is added only when no such child is found, which requires the view to be
     * empty at that point.
     */
    private LinearLayout getContainer() {
        if (container == null) {
            if (getChildCount() > 0 && getChildAt(0) instanceof LinearLayout) {
                container = (LinearLayout) getChildAt(0);
            } else {
                container = new LinearLayout(getContext());
                container.setOrientation(LinearLayout.HORIZONTAL);
                addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return container;
    }

    /**
     * 添加一页
     */
    public void addPageView(View page) {
        getContainer().addView(page);
    }

    /**
     * 添加一个子项
     */
    public void addItem(View item, LinearLayout.LayoutParams params) {
        getContainer().addView(item, params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction();
        // The width check avoids dividing by zero before the view has been laid out.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getWidth() > 0) {
            // Adding half a width before dividing rounds to the nearest page: with width 1000,
            // scrollX 1400 gives page 1 and 1600 gives page 2.
            int page = (getScrollX() + getWidth() / 2) / getWidth();
            smoothScrollTo(page * getWidth(), 0);
            // Reports only changes, and currentPage starts at 0, so settling on the first page is
            // never reported.
            if (page != currentPage) {
                currentPage = page;
                if (pageListener != null) {
                    pageListener.onPageSelected(page);
                }
            }
        }
        return handled;
    }
}
