/*
 * Robolectric tests that each SpanUtils helper adds exactly one span of the expected type over the
 * requested range, with the expected scale, colour or size. only asserts that single span's start
 * and end and returns it, so each check can then read the span's own values.
 */
package text.spans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import com.pridalin.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class SpanUtilsTest {

    /**
     * Searches the whole text, so a second span of the same type anywhere in it breaks the count
     * of one.
     */
    private static <T> T only(Spanned text, Class<T> type, int start, int end) {
        T[] spans = text.getSpans(0, text.length(), type);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(end, text.getSpanEnd(spans[0]));
        return spans[0];
    }

    @Test
    public void priceTextsGetStrikethroughSmallSizeAndColours() {
        // "¥129.00" is 7 chars long, so the strike must cover 0 to 7, the whole string.
        only(SpanUtils.strikethrough("¥129.00"), StrikethroughSpan.class, 0, 7);
        assertEquals(0.7f, only(SpanUtils.smallText("¥59.00", 4, 6), RelativeSizeSpan.class, 4, 6)
                .getSizeChange(), 0f);
        assertEquals(Color.parseColor("#fa565a"),
                only(SpanUtils.highlightText("共3件", 1, 2), ForegroundColorSpan.class, 1, 2).getForegroundColor());

        SpannableString text = new SpannableString("Ann : hi");
        // The helper must add the span to the object it was given and return that same object.
        assertSame(text, SpanUtils.colorSpannable(text, 0, 3, Color.BLUE));
        assertEquals(Color.BLUE, only(text, ForegroundColorSpan.class, 0, 3).getForegroundColor());
    }

    @Test
    public void badgeAndImageSpansSizeThemselvesToTheirContent() {
        Paint paint = new Paint();
        paint.setTextSize(30);
        SpannableString badge = SpanUtils.badgeText("自营 店铺", 0, 2, null);
        BadgeSpan span = only(badge, BadgeSpan.class, 0, 2);
        // The width must equal the two covered characters measured at text size 30 and rounded,
        // with nothing added for padding.
        assertEquals(Math.round(paint.measureText("自营")), span.getSize(paint, badge, 0, 2, null));

        Context context = RuntimeEnvironment.getApplication();
        SpannableString line = SpanUtils.imageSpan(context, new SpannableString("   Ann : hi"), 0, 3,
                R.drawable.tag_anchor);
        CenteredImageSpan image = only(line, CenteredImageSpan.class, 0, 3);
        Rect bounds = image.getDrawable().getBounds();
        Paint.FontMetricsInt metrics = new Paint.FontMetricsInt();
        assertEquals(bounds.right, image.getSize(paint, line, 0, 3, metrics));
        // This is the height rounded down to an even number, e.g. a 45-pixel drawable gives 45 / 2
        // * 2 = 44 by integer division.
        assertEquals(bounds.height() / 2 * 2, metrics.descent - metrics.ascent);
    }
}
