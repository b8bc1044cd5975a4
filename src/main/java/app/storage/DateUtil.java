/*
 * Small static helpers: thumbnail URL formatting with a fixed 400x400 size, date display, list
 * emptiness and dip-to-pixel conversion.
 */
package app.storage;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtil {

	/** 商品缩略图的宽高 (px) */
	public static final int THUMB_WIDTH = 400;
	public static final int THUMB_HEIGHT = 400;

	/**
	 * 缩略图地址: 格式中的 %d,%d 为宽高, %s 为商品 id
	 */
	public static String formatImageUrl(String format, String goodsId) {
		// Locale.US keeps the digits ASCII, so a format "%dx%d/%s" with id "7" gives "400x400/7".
		return String.format(Locale.US, format, THUMB_WIDTH, THUMB_HEIGHT, goodsId);
	}

	/**
	 * format and formatUrl are plain aliases of formatImageUrl.
	 */
	public static String format(String format, String goodsId) {
		return formatImageUrl(format, goodsId);
	}

	public static String formatUrl(String format, String goodsId) {
		return formatImageUrl(format, goodsId);
	}

	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
	}

	public static boolean isNotEmpty(List<?> list) {
		return list != null && !list.isEmpty();
	}

	public static float dipToPx(Context context, float dip) {
		// Scales by the screen density, so 8 dip at density 2.0 gives 16 px.
		return dip * context.getResources().getDisplayMetrics().density;
	}
}
