/*
 * Draws a span's text on a rounded, grey-filled box sized to the measured text plus the configured
 * padding. getSize reports the padded width so layout reserves room. draw then sizes the
 * background, lets ImageSpan paint it, and paints the text on top at its original position.
 */
package text.spans;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.style.ImageSpan;

public class BadgeSpan extends ImageSpan {

	public int horizontalPadding = 0;
	public int verticalPadding = 0;

	/**
	 * paddingX widens the box and paddingY makes it taller.
	 */
	public BadgeSpan(int paddingX, int paddingY) {
		super(createBackground());
		this.horizontalPadding = paddingX;
		this.verticalPadding = paddingY;
	}

	public BadgeSpan() {
		this(0, 0);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		// Example: text measuring 40.4 px with horizontalPadding 10 gives a 50 px wide box.
		int width = measureWidth(text, start, end, paint);
		int height = measureHeight(paint);
		Drawable background = getDrawable();
		background.setBounds(0, 0, width, height);
		// Shifting left by half the horizontal padding centres the text in the box. The bottom is
		// pushed down by half the vertical padding because ImageSpan aligns the drawable's bottom
		// edge to the bottom it is given.
		super.draw(canvas, text, start, end, x - horizontalPadding * 0.5f, top, y, bottom + verticalPadding / 2, paint);
		String label = text.subSequence(start, end).toString();
		canvas.drawText(label, x, y, paint);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		return measureWidth(text, start, end, paint);
	}

	private int measureWidth(CharSequence text, int start, int end, Paint paint) {
		return Math.round(paint.measureText(text, start, end)) + horizontalPadding;
	}

	private int measureHeight(Paint paint) {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		return ((int) Math.ceil(metrics.descent - metrics.ascent)) + verticalPadding;
	}

	private static GradientDrawable createBackground() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(10f);
		drawable.setColor(Color.parseColor("#d8d8d8"));
		drawable.setStroke(1, Color.parseColor("#b2b2b2"));
		return drawable;
	}
}
