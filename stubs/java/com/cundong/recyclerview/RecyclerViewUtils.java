// Stand-in for the cundong "HeaderAndFooterRecyclerView" library (com.cundong.recyclerview), not served by any registry.
package com.cundong.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts one header or footer view on a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter; a second call keeps the first view.
 */
public class RecyclerViewUtils {

    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter wrapper = (HeaderAndFooterRecyclerViewAdapter) adapter;
        if (wrapper.getHeaderViewsCount() == 0) {
            wrapper.addHeaderView(view);
        }
    }

    public static void setFooterView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter wrapper = (HeaderAndFooterRecyclerViewAdapter) adapter;
        if (wrapper.getFooterViewsCount() == 0) {
            wrapper.addFooterView(view);
        }
    }
}
