/*
 * Draws divider lines between the items of a RecyclerView that uses a grid or staggered grid
 * layout manager. getItemOffsets reserves space on the right and bottom of each item, sized from
 * the divider drawables and cached per adapter position, and gives the last column and last row no
 * space. onDraw paints a vertical line to the right of each visible child and a horizontal line
 * below it. Drawables come from a DividerProvider registered for the item's view type, or else
 * from the defaults, which start as the theme's listDivider.
 */
package com.wellavik.livebroadcast.ui.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Describe: 网格分隔线
 */

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * This theme attribute is read once in initDivider to seed both default drawables.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Source-only marker for int arguments meant to be HORIZONTAL or VERTICAL.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface Orientation {
    }

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Drawable horizontalDivider;
    private Drawable verticalDivider;
    private int orientation;
    /**
     * Right offset per adapter position, filled on first use by getItemOffsets and overwritten by
     * drawVertical for each child it draws; dividerHeights does the same for the bottom offset
     * with drawHorizontal.
     */
    private final SparseIntArray dividerWidths = new SparseIntArray();
    private final SparseIntArray dividerHeights = new SparseIntArray();
    private final SparseArray<DividerProvider> providers = new SparseArray();

    public GridDividerItemDecoration(Context context, @Orientation int orientation) {
        this.initDivider(context);
        this.setOrientation(orientation);
    }

    private void initDivider(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        // Both directions share one drawable until setHorizontalDivider or setVerticalDivider
        // replaces one of them.
        this.horizontalDivider = this.verticalDivider = a.getDrawable(0);
        a.recycle();
    }

    public void setOrientation(@Orientation int orientation) {
        this.orientation = orientation;
    }

    public void setHorizontalDivider(Drawable horizontalDivider) {
        this.horizontalDivider = horizontalDivider;
    }

    public void setVerticalDivider(Drawable verticalDivider) {
        this.verticalDivider = verticalDivider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Vertical lines are drawn first, so horizontal lines paint over them where they cross.
        this.drawVertical(c, parent);
        this.drawHorizontal(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = this.getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        // Entries persist between calls, so a position keeps its first size until a draw pass
        // overwrites it.
        if(this.dividerWidths.indexOfKey(position) < 0) {
            this.dividerWidths.put(position, this.getVerticalDivider(parent, position).getIntrinsicHeight());
        }

        if(this.dividerHeights.indexOfKey(position) < 0) {
            this.dividerHeights.put(position, this.getHorizontalDivider(parent, position).getIntrinsicHeight());
        }

        outRect.set(0, 0, this.dividerWidths.get(position), this.dividerHeights.get(position));
        // Items in the last row and last column get no trailing offset, so no gap is left past the
        // grid's outer edge.
        if(this.isLastRow(position, spanCount, childCount)) {
            outRect.bottom = 0;
        }

        if(this.isLastColumn(position, spanCount, childCount)) {
            outRect.right = 0;
        }

    }

    private boolean isLastColumn(int pos, int spanCount, int childCount) {
        if(this.orientation == VERTICAL) {
            // In VERTICAL, items fill rows left to right, so with spanCount 3 positions 2, 5 and 8
            // end a row.
            return (pos + 1) % spanCount == 0;
        } else {
            // The final line holds childCount % spanCount items, or a full span when that is 0.
            // With 10 items and spanCount 3 only position 9 counts; with 9 items, positions 6 to 8
            // do. Any orientation other than VERTICAL takes this branch.
            int lastCount = childCount % spanCount;
            lastCount = lastCount == 0?spanCount:lastCount;
            return pos >= childCount - lastCount;
        }
    }

    private boolean isLastRow(int pos, int spanCount, int childCount) {
        if(this.orientation == VERTICAL) {
            int lastCount = childCount % spanCount;
            lastCount = lastCount == 0?spanCount:lastCount;
            return pos >= childCount - lastCount;
        } else {
            return (pos + 1) % spanCount == 0;
        }
    }

    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager)layoutManager).getSpanCount();
        } else if(layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager)layoutManager).getSpanCount();
        } else {
            // Other layout managers have no span count, so the decoration refuses them.
            throw new UnsupportedOperationException("the GridDividerItemDecoration can only be used in the RecyclerView which use a GridLayoutManager or StaggeredGridLayoutManager");
        }

        return spanCount;
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            Drawable divider = this.getHorizontalDivider(parent, params.getViewLayoutPosition());
            // Adding translationY keeps the line under a child while it animates, and the line
            // spans the parent's full padded width.
            int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            int bottom = top + divider.getIntrinsicHeight();
            this.dividerHeights.put(params.getViewLayoutPosition(), divider.getIntrinsicHeight());
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            Drawable divider = this.getVerticalDivider(parent, params.getViewLayoutPosition());
            int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            // The drawable's intrinsic height is used as the line's thickness in both directions.
            int right = left + divider.getIntrinsicHeight();
            this.dividerWidths.put(params.getViewLayoutPosition(), divider.getIntrinsicHeight());
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }

    private Drawable getHorizontalDivider(RecyclerView parent, int position) {
        int viewType = parent.getAdapter().getItemViewType(position);
        GridDividerItemDecoration.DividerProvider provider = this.providers.get(viewType);
        // A provider registered for the item's view type overrides both defaults for that item.
        return provider != null?provider.getHorizontalDivider(parent, position):this.horizontalDivider;
    }

    private Drawable getVerticalDivider(RecyclerView parent, int position) {
        int viewType = parent.getAdapter().getItemViewType(position);
        GridDividerItemDecoration.DividerProvider provider = this.providers.get(viewType);
        return provider != null?provider.getVerticalDivider(parent, position):this.verticalDivider;
    }

    public void registerProvider(int viewType, GridDividerItemDecoration.DividerProvider provider) {
        this.providers.put(viewType, provider);
    }

    public interface DividerProvider {
        Drawable getVerticalDivider(RecyclerView parent, int position);

        Drawable getHorizontalDivider(RecyclerView parent, int position);
    }
}
