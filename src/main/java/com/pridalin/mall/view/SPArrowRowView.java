/*
 * A clickable horizontal row built in code from three text views: a title that takes all spare
 * width, a grey sub text, and a grey arrow at the right end. The title can come from the layout's
 * android:text attribute or be set later through setText. setSubText fills the right-hand text.
 */
package com.pridalin.mall.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带箭头的行: a title on the left, a sub text and an arrow on the right. The title may come from
 * the layout's android:text.
 */
public class SPArrowRowView extends LinearLayout {

    /**
     * The platform attribute namespace, used to read android:text from the layout attributes.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private TextView titleTxtv;
    private TextView subTitleTxtv;

    public SPArrowRowView(Context context) {
        this(context, null);
    }

    public SPArrowRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Converts 12 dp to pixels using the display metrics, e.g. 24 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        titleTxtv = new TextView(context);
        titleTxtv.setTextColor(Color.BLACK);
        // Width 0 with weight 1 lets the title take the space left over, which pushes the sub text
        // and arrow to the right edge.
        addView(titleTxtv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        subTitleTxtv = new TextView(context);
        subTitleTxtv.setTextColor(Color.GRAY);
        addView(subTitleTxtv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(Color.GRAY);
        arrow.setPadding(padding / 2, 0, 0, 0);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            // A reference such as @string/x yields its resource id. A literal string yields 0 here
            // and is read as plain text below instead; that text is null when the attribute is
            // absent.
            int textRes = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            if (textRes != 0) {
                titleTxtv.setText(textRes);
            } else {
                titleTxtv.setText(attrs.getAttributeValue(ANDROID_NS, "text"));
            }
        }
    }

    public void setText(String text) {
        titleTxtv.setText(text);
    }

    public void setSubText(String text) {
        subTitleTxtv.setText(text);
    }
}
