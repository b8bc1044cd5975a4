// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (the library is not served):
// a RecyclerView adapter over a list with one item layout, and the load-more callback the
// project's lists use. Only the members the project calls are here.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private final int layoutResId;
    private List<T> data;

    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loading = false;
    private int preLoadNumber = 1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // Always a plain BaseViewHolder cast to K, whereas the library creates an instance of K's
        // own subclass.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
        // Reaching the last preLoadNumber rows asks the listener for the next page, once per page.
        if (loadMoreListener != null && loadMoreEnabled && !loading
                && position >= data.size() - preLoadNumber) {
            loading = true;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts only data rows; the library's count also includes header, footer, empty and
        // load-more views.
        return data.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public List<T> getData() {
        return data;
    }

    /** Replaces the list; load-more is armed again. */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        loading = false;
        loadMoreEnabled = true;
        notifyDataSetChanged();
    }

    /** Appends a page; the page has arrived, so the next one may be asked for. */
    public void addData(List<T> newData) {
        // Clears loading itself; in the library addData does not, and loadMoreComplete ends the
        // page.
        loading = false;
        if (newData != null && !newData.isEmpty()) {
            int start = data.size();
            data.addAll(newData);
            notifyItemRangeInserted(start, newData.size());
        }
    }

    public void addData(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void addData(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** No further page: load-more stays off until setNewData. */
    public void loadMoreEnd() {
        loading = false;
        loadMoreEnabled = false;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) {
            this.preLoadNumber = preLoadNumber;
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
