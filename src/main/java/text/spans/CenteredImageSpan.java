/*
 * Image span that centres its drawable vertically on the line instead of aligning it to the bottom
 * or baseline.
 */
package text.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
	public CenteredImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	/**
	 * Sets the line metrics so the line is as tall as the drawable. Example: a 40 px drawable with
	 * a 20 px font gives top 15 and bottom 25, so ascent -25 and descent 15 span 40 px. The width
	 * returned is the drawable's right bound.
	 */
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
	                   Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;
			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;
			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
	                 float x, int top, int y, int bottom, Paint paint) {
		Drawable d = getDrawable();
		canvas.save();
		// Example: line top 0, bottom 60 and a 40 px drawable give a 10 px offset, leaving 10 px
		// above and below.
		int transY = (bottom - top - d.getBounds().bottom) / 2 + top;
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();
	}
}
