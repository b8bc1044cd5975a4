/*
 * A row of four equal-width text tabs built in code. A tap on any tab is mapped to a
 * ProductSortType and passed to the listener. The first three tabs also take the red selected
 * state, while the filter tab leaves the current selection as it is. setSort only changes the
 * arrow on the price label; it does not select the price tab.
 */
package com.pridalin.mall.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalin.mall.R;

/**
 * 商品列表排序条: 综合, 销量, 价格 and 筛选. A tap marks the tab and tells the listener which sort
 * was chosen; setSort shows the price direction.
 */
public class SPProductFilterTabView extends LinearLayout implements View.OnClickListener {

    public enum ProductSortType {
        composite, salenum, price, filter
    }

    public interface SortClickListener {
        void onSortSelected(ProductSortType sortType);
    }

    private static final int COLOR_NORMAL = Color.DKGRAY;
    private static final int COLOR_SELECTED = Color.RED;

    private TextView compositeTxtv;
    private TextView salenumTxtv;
    private TextView priceTxtv;
    private TextView filterTxtv;
    private SortClickListener sortClickListener;
    private boolean desc = false;

    public SPProductFilterTabView(Context context) {
        this(context, null);
    }

    public SPProductFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The three sort tabs get ids from resources; the filter tab has none.
        compositeTxtv = addTab(context, "综合", R.id.sort_button_synthesis);
        salenumTxtv = addTab(context, "销量", R.id.sort_button_salenum);
        priceTxtv = addTab(context, "价格", R.id.sort_button_price);
        filterTxtv = addTab(context, "筛选", View.NO_ID);
        // The composite tab starts out selected.
        markSelected(compositeTxtv);
    }

    private TextView addTab(Context context, String text, int id) {
        TextView tab = new TextView(context);
        tab.setId(id);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(COLOR_NORMAL);
        // Converts 10 dp of vertical padding to pixels, e.g. 20 px at density 2.0.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        tab.setPadding(0, padding, 0, padding);
        tab.setOnClickListener(this);
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        return tab;
    }

    public void setOnSortClickListener(SortClickListener listener) {
        this.sortClickListener = listener;
    }

    /**
     * true shows the price as descending, false as ascending.
     */
    public void setSort(boolean desc) {
        this.desc = desc;
        // Only the label changes here; the listener is not called and the highlight stays where it
        // is.
        priceTxtv.setText(desc ? "价格↓" : "价格↑");
    }

    private void markSelected(TextView selected) {
        // The filter tab is left out, so it never shows as selected and never loses its normal
        // colour.
        TextView[] tabs = {compositeTxtv, salenumTxtv, priceTxtv};
        for (TextView tab : tabs) {
            tab.setSelected(tab == selected);
            tab.setTextColor(tab == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        ProductSortType sortType;
        if (v == compositeTxtv) {
            sortType = ProductSortType.composite;
        } else if (v == salenumTxtv) {
            sortType = ProductSortType.salenum;
        } else if (v == priceTxtv) {
            sortType = ProductSortType.price;
        } else {
            sortType = ProductSortType.filter;
        }
        // Tapping filter keeps the highlight on whichever sort tab was chosen before.
        if (sortType != ProductSortType.filter) {
            markSelected((TextView) v);
        }
        if (sortClickListener != null) {
            sortClickListener.onSortSelected(sortType);
        }
    }
}
