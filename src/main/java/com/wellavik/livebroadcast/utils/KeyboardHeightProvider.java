/*
 * Registers itself as a layout listener as soon as it is built and keeps the last height seen, so
 * each layout pass compares against it and listeners hear only changes, never the same height
 * twice.
 */
package com.wellavik.livebroadcast.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the window of a view for the soft keyboard: the part of the screen below the visible
 * area is the keyboard's height. Listeners hear each new height and when the keyboard goes away.
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    /** Below this many pixels the covered part is taken for system bars, not a keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private final List<KeyboardHeightListener> listeners = new ArrayList<>();
    /**
     * Starts at 0, so a first layout without a keyboard notifies nobody.
     */
    private int keyboardHeight = 0;

    public KeyboardHeightProvider(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(KeyboardHeightListener listener) {
        // A listener is added once, however often it is passed in.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(KeyboardHeightListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // E.g. a window 2340 pixels high whose visible part ends at 1500 is 840 pixels covered,
        // reported as a keyboard; 120 pixels covered by a navigation bar counts as 0.
        int covered = rootView.getRootView().getHeight() - visible.bottom;
        int height = covered > MIN_KEYBOARD_HEIGHT ? covered : 0;
        if (height == keyboardHeight) {
            return;
        }
        keyboardHeight = height;
        // Iterating over a copy lets a listener remove itself or others during the callback
        // without breaking the loop.
        for (KeyboardHeightListener listener : new ArrayList<>(listeners)) {
            if (height > 0) {
                listener.onKeyboardHeightChanged(height);
            } else {
                listener.onKeyboardHidden();
            }
        }
    }

    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int height);

        void onKeyboardHidden();
    }
}
