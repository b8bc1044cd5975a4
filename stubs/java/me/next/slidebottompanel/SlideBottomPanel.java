// Stand-in for the "SlideBottomPanel" library (me.next.slidebottompanel), not served by any registry.
package me.next.slidebottompanel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * An overlay whose child views form a panel at the bottom. displayPanel slides it up over a dimmed
 * background, hide slides it away; a tap on the dimmed part hides it. Hidden, touches pass through.
 */
public class SlideBottomPanel extends FrameLayout {

    private static final int DIM_COLOR = Color.argb(0x99, 0, 0, 0);
    private static final int ANIMATION_MS = 250;

    private boolean panelShowing = false;

    public SlideBottomPanel(Context context) {
        super(context);
    }

    public SlideBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideBottomPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
    }

    public boolean isPanelShowing() {
        return panelShowing;
    }

    public void displayPanel() {
        if (panelShowing) {
            return;
        }
        panelShowing = true;
        setBackgroundColor(DIM_COLOR);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);
            child.setTranslationY(getHeight());
            child.animate().translationY(0).setDuration(ANIMATION_MS).start();
        }
    }

    public void hide() {
        if (!panelShowing) {
            return;
        }
        panelShowing = false;
        setBackgroundColor(Color.TRANSPARENT);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.animate().cancel();
            child.setTranslationY(0);
            child.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!panelShowing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && !insideChild((int) event.getX(), (int) event.getY())) {
            hide();
        }
        return true;
    }

    private boolean insideChild(int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getHitRect(rect);
            if (child.getVisibility() == View.VISIBLE && rect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }
}
