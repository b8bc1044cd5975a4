/*
 * ImageView that paints its picture as a circle. On each draw it turns the current drawable into a
 * bitmap, wraps it in a clamped BitmapShader and fills a circle with it. The shader is cached
 * together with the bitmap it was made from and is rebuilt only when a bitmap not equal to that
 * one arrives. ImageView draws any drawable that yields no bitmap as usual.
 */
package com.pridalin.mall.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private BitmapShader shader;
	private Matrix matrix = new Matrix();
	private Bitmap bitmap;
	
	public CircleImageView(Context context) {
		this(context, null);
	}
	
	public CircleImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		Bitmap img = drawableToBitmap(drawable);
		
		if (img != null) {
			int w = getWidth();
			// The circle fits the shorter side and sits in the top-left corner, ignoring padding
			// and scale type; for example, a 300x400 view gives a 300-pixel circle centred at
			// (150, 150).
			float diameter = Math.min(getHeight(), w);
			
			if (shader == null || !img.equals(bitmap)) {
				bitmap = img;
				shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			}
			
			if (shader != null) {
				// Each axis is scaled on its own, so a 200x100 bitmap in that view is stretched by
				// 1.5 and 3.0 to fill the 300x300 square, and its aspect ratio is not kept.
				matrix.setScale(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
				shader.setLocalMatrix(matrix);
			}
			
			paint.setShader(shader);
			
			canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
		} else {
			super.onDraw(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Returns the bitmap of a BitmapDrawable, paints a ColorDrawable with a size into a new bitmap,
	 * and gives null for anything else.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		// A BitmapDrawable whose bitmap is null falls through both checks, and this null is
		// returned.
		Bitmap bitmap = null;

		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable.getBitmap() != null) {
				return bitmapDrawable.getBitmap();
			}
		}

		if (drawable instanceof ColorDrawable) {
			// A color drawable with zero-size bounds cannot be turned into a bitmap, since
			// createBitmap needs positive sizes; it gives null and is drawn the normal way.
			Rect bounds = drawable.getBounds();
			int width = bounds.right - bounds.left;
			int height = bounds.bottom - bounds.top;
			if (width <= 0 || height <= 0) {
				return null;
			}
			int color = ((ColorDrawable) drawable).getColor();
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Fills the whole new bitmap with the color, alpha included.
			canvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
			return bitmap;
		}

		return bitmap;
	}
}
