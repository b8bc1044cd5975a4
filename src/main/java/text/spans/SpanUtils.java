/*
 * Static helpers that each attach one span to text and return the result. Every span uses
 * SPAN_INCLUSIVE_INCLUSIVE, so text inserted at either edge of the range takes on the style. Most
 * build a new SpannableString, but colorSpannable and imageSpan add to the object passed in and
 * return it. start and end must lie within the text, or setSpan throws.
 */
package text.spans;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

public class SpanUtils
{


	/**
	 * Strikes through the whole text.
	 */
	public static SpannableString strikethrough(String text){
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new StrikethroughSpan(),0,text.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return spannableString;
	}

	/**
	 * Shrinks the range start..end to 70% of the surrounding text size.
	 */
	public static SpannableString smallText(String text,int start,int end){
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new RelativeSizeSpan(0.7f),start,end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return spannableString;
	}

	/**
	 * The copy keeps the spans already on text and leaves the original unchanged.
	 */
	public static SpannableString smallText(SpannableString text,int start,int end){
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new RelativeSizeSpan(0.7f),start,end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return spannableString;
	}

	/**
	 * Colours the range with one fixed colour; colorText takes the colour as a parameter instead.
	 */
	public static SpannableString highlightText(final String text,int start,int end){
		SpannableString result = new SpannableString(text);
		result.setSpan(new ForegroundColorSpan(Color.parseColor("#fa565a")),start,end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return result;
	}

	public static SpannableString colorText(final String text,int start,int end,int color){
		SpannableString result = new SpannableString(text);
		result.setSpan(new ForegroundColorSpan(color),start,end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return result;
	}

	/**
	 * Changes and returns the given string, so several spans can be stacked on one object.
	 */
	public static SpannableString colorSpannable(SpannableString text,int start,int end,int color)
	{
		text.setSpan(new ForegroundColorSpan(color),start,end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return text;
	}

	/**
	 * Applies a BadgeSpan with 10 px vertical padding and no horizontal padding.
	 */
	public static SpannableString badgeText(final String text,int start,int end,Drawable drawable){
		SpannableString result = new SpannableString(text);
		result.setSpan(new BadgeSpan(0,10),start,end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return result;
	}


	/**
	 * Places a CenteredImageSpan over the range, so the resource's image replaces those characters
	 * on screen.
	 */
	public static SpannableString imageSpan(final Context context,final SpannableString spannableString,final int start,final int end,final int resourceId){
		spannableString.setSpan(new CenteredImageSpan(context,resourceId),start,end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return spannableString;
	}
}
