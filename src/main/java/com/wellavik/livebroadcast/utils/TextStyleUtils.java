/*
 * Wraps a string in a single colour span, as a piece for building lines with several colours.
 */
package com.wellavik.livebroadcast.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TextStyleUtils {

    /**
     * The text in the given colour, ready to have more text appended.
     */
    public static SpannableStringBuilder coloredText(String text, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text appended later, so a
        // differently coloured part can follow.
        builder.setSpan(new ForegroundColorSpan(color), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
