/*
 * Checks how CircleImageView paints. A canvas subclass records the arguments of the last
 * drawCircle call instead of drawing, so the test reads back the centre, radius and paint. A
 * second test draws a plain colour before any layout and passes if nothing throws.
 */
package com.pridalin.mall.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class CircleImageViewTest {

    @Test
    public void theImageIsPaintedAsACircleOfTheShorterSide() {
        CircleImageView view = new CircleImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 200, 150);
        float[] circle = new float[3];
        Paint[] paint = new Paint[1];
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint p) {
                circle[0] = cx;
                circle[1] = cy;
                circle[2] = radius;
                paint[0] = p;
            }
        };

        view.draw(canvas);

        // The 200 × 150 layout makes 150 the shorter side, so the radius is 75 and the centre
        // comes out at (75, 75); the paint fills the circle with the bitmap through a
        // BitmapShader.
        assertArrayEquals(new float[]{75, 75, 75}, circle, 0f);
        assertTrue(paint[0].getShader() instanceof BitmapShader);
    }

    @Test
    public void aColourNotYetSizedByALayoutDrawsWithoutACrash() {
        // Without a layout the view is 0 × 0, and a ColorDrawable has no intrinsic size, so the
        // drawing must cope with nothing to scale.
        CircleImageView view = new CircleImageView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new ColorDrawable(Color.RED));
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }
}
