/*
 * Configures RecyclerDivider with a light grey colour and a thickness in pixels.
 */
package com.pridalin.mall.view;

import android.content.res.Resources;
import android.graphics.Color;

import com.wellavik.livebroadcast.ui.widget.recyclerview.RecyclerDivider;

/**
 * 列表分割线: a 1 dp light grey line below every row of a vertical RecyclerView.
 */
public class DividerItemDecoration extends RecyclerDivider {

    public DividerItemDecoration(Resources resources) {
        // The thickness is the density truncated to whole pixels, but never below 1: density 0.75
        // gives 1 and 2.625 gives 2.
        super(Color.rgb(0xE5, 0xE5, 0xE5), Math.max(1, (int) resources.getDisplayMetrics().density));
    }
}
