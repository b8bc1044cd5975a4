// Stand-in for the cundong "HeaderAndFooterRecyclerView" library (com.cundong.recyclerview), not served by any registry.
package com.cundong.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows header views before and footer views after its items. Changes the
 * inner adapter announces are passed on at their shifted positions.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<View>();
    private final List<View> footerViews = new ArrayList<View>();

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        setAdapter(innerAdapter);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        innerAdapter = adapter;
        if (innerAdapter != null) {
            innerAdapter.registerAdapterDataObserver(dataObserver);
        }
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footerViews.add(footer);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    private int getInnerCount() {
        return innerAdapter == null ? 0 : innerAdapter.getItemCount();
    }

    public boolean isHeader(int position) {
        return position < headerViews.size();
    }

    public boolean isFooter(int position) {
        return position >= headerViews.size() + getInnerCount();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + getInnerCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER_BASE + position;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER_BASE + (position - headerViews.size() - getInnerCount());
        }
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
            return new FixedViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
            return new FixedViewHolder(footerViews.get(viewType - TYPE_FOOTER_BASE));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - headerViews.size());
    }

    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
