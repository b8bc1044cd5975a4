/*
 * Reserves a gap of size pixels under every row through getItemOffsets and paints that same gap in
 * onDraw; Builder supplies the colour and the size, the size read from a dimension resource.
 */
package com.wellavik.livebroadcast.ui.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of one colour and size under each row of a vertical list.
 */
public class RecyclerDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;

    protected RecyclerDivider(int color, int size) {
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The gap is added below every row, the last one included.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Drawing starts below the child's bottom margin, where the reserved gap begins, and
            // spans the list's width inside its left and right padding.
            int top = child.getBottom() + params.bottomMargin;
            canvas.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int color;
        /**
         * Without sizeRes the line is 1 pixel high; without color it is colour 0, which Android
         * draws fully transparent.
         */
        private int size = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder sizeRes(int sizeRes) {
            // The resource value is turned into whole pixels for the current screen, e.g. 1dp on a
            // density-3 screen gives 3.
            this.size = context.getResources().getDimensionPixelSize(sizeRes);
            return this;
        }

        public RecyclerDivider build() {
            return new RecyclerDivider(color, size);
        }
    }
}
