// Stand-in for the hongyang FlowLayout library's TagAdapter (not served): the tags of a
// TagFlowLayout, their views, and the positions chosen before the layout shows them.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> data;
    private final Set<Integer> preSelected = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    public void setSelectedList(int... positions) {
        preSelected.clear();
        for (int position : positions) {
            preSelected.add(position);
        }
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    Set<Integer> getPreSelected() {
        return preSelected;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
