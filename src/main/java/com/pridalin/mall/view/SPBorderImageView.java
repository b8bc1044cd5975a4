/*
 * Draws a light grey outline, one dp wide, on top of the image after the image itself has been
 * drawn.
 */
package com.pridalin.mall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带边框的图片: an ImageView with a thin grey frame drawn over its edges.
 */
public class SPBorderImageView extends ImageView {

    private final Paint borderPaint = new Paint();

    public SPBorderImageView(Context context) {
        this(context, null);
    }

    public SPBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.LTGRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A stroke width equal to the density is one dp in pixels, e.g. 2 px at density 2.0.
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half the width keeps the whole line
        // inside the view. For example, a 2 px stroke is drawn from 1 px to the width minus 1.
        float half = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
    }
}
