// Stand-in for the hongyang FlowLayout library's TagFlowLayout (not served): shows the views of a
// TagAdapter in a FlowLayout. A tap goes to the OnTagClickListener; when that does not consume it,
// the tap selects the tag (one at a time, the mode the project uses) or clears it again.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;
    /**
     * One tag at most is selected here, and there is no setMaxSelectCount; the library's
     * TagFlowLayout lets any number be selected unless a max select count is set.
     */
    private int selectedPosition = -1;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        adapter.setOnDataChangedListener(this);
        selectedPosition = -1;
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final int position = i;
            final View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            tagView.setClickable(true);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null && onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this)) {
                        return;
                    }
                    toggle(position);
                }
            });
            addView(tagView);
        }
        for (Object position : tagAdapter.getPreSelected()) {
            select((Integer) position);
        }
    }

    private void toggle(int position) {
        if (position == selectedPosition) {
            unselect(position);
        } else {
            select(position);
        }
    }

    @SuppressWarnings("unchecked")
    private void select(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        if (selectedPosition >= 0 && selectedPosition != position) {
            unselect(selectedPosition);
        }
        selectedPosition = position;
        View view = getChildAt(position);
        // Here the adapter's own view is the child and gets setSelected; the library wraps each
        // tag view in a TagView and sets that one checked.
        view.setSelected(true);
        tagAdapter.onSelected(position, view);
    }

    @SuppressWarnings("unchecked")
    private void unselect(int position) {
        View view = getChildAt(position);
        view.setSelected(false);
        selectedPosition = -1;
        tagAdapter.unSelected(position, view);
    }

    @Override
    public void onChanged() {
        selectedPosition = -1;
        changeAdapter();
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
