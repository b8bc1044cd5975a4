/*
 * Lays out tag text views in wrapping rows and reports taps on them. setTags rebuilds every child
 * view from a list, using the background and text colour set beforehand. onMeasure and onLayout
 * both go through layoutRows, which measures the children in the first pass and only positions
 * them in the second, so both passes break rows at the same places.
 */
package com.pridalin.mall.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 标签列表: shows tags left to right, wrapping into new rows; a checked tag's view is selected.
 * A tap on a tag goes to the OnTagClickListener.
 */
public class TagListView extends ViewGroup implements View.OnClickListener {

    public interface OnTagClickListener {
        void onTagClick(TextView tagView, Tag tag);
    }

    private int tagBackgroundRes = 0;
    private int tagTextColorRes = 0;
    private OnTagClickListener onTagClickListener;
    /**
     * Gap between tags and between rows, and the unit of each tag's padding: 8 dp, for example 16
     * px at density 2.
     */
    private final int spacing;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setTagViewBackgroundRes(int res) {
        this.tagBackgroundRes = res;
    }

    public void setTagViewTextColorRes(int res) {
        this.tagTextColorRes = res;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setTags(List<Tag> tags) {
        // Old views go first, so a null list leaves the view empty and calling again never
        // duplicates tags.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (Tag tag : tags) {
            TextView tagView = new TextView(getContext());
            tagView.setText(tag.getTitle());
            tagView.setGravity(Gravity.CENTER);
            tagView.setPadding(spacing * 2, spacing, spacing * 2, spacing);
            // Zero means no resource was set; the background and colour only reach views built
            // after the setters, so call them before setTags.
            if (tagBackgroundRes != 0) {
                tagView.setBackgroundResource(tagBackgroundRes);
            }
            if (tagTextColorRes != 0) {
                tagView.setTextColor(getResources().getColorStateList(tagTextColorRes));
            }
            tagView.setSelected(tag.isChecked());
            // The Tag rides on the view so onClick can hand it back without a lookup.
            tagView.setTag(tag);
            tagView.setOnClickListener(this);
            addView(tagView);
        }
        requestLayout();
    }

    /**
     * The height that the tags take at this view's width (the screen width before the first
     * layout).
     */
    public int getTagListViewHeight() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Runs the measure pass, so it also re-measures every child as a side effect.
        return layoutRows(width, false);
    }

    @Override
    public void onClick(View v) {
        if (onTagClickListener != null && v.getTag() instanceof Tag) {
            onTagClickListener.onTagClick((TextView) v, (Tag) v.getTag());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int height = layoutRows(width, false);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows(r - l, true);
    }

    /**
     * Places the tags in rows within width; returns the total height.
     */
    private int layoutRows(int width, boolean place) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int right = width - getPaddingRight();
        int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!place) {
                child.measure(childSpec, childSpec);
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Wraps when the tag would cross the right edge, but never for the first tag of a row,
            // so a tag wider than the row gets a row of its own. Example: width 300, no padding,
            // spacing 16, tags 120, 120 and 100: x goes 0, 136, then 272 + 100 > 300, so the third
            // starts a new row at y = tallest height + 16.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row's height counts once; spacing is added only where a row breaks.
        return y + rowHeight + getPaddingBottom();
    }
}
