/*
 * Null-tolerant string helpers: emptiness checks for text and input fields, and joining items with
 * a separator.
 */
package app.storage;

import android.widget.EditText;

import java.util.Collection;
import java.util.List;

public class StringUtils {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/** 输入框去掉首尾空白后是否为空 */
	public static boolean isTextEmpty(EditText editText) {
		return editText == null || isEmpty(editText.getText().toString().trim());
	}

	public static String join(List<?> list, String separator) {
		return joinCollection(list, separator);
	}

	/**
	 * Null input gives null and an empty collection gives "". Null items print as "null". Items
	 * that print as empty before any text add no separator, so ["", "a"] joined by "," gives "a".
	 */
	public static String joinCollection(Collection<?> items, String separator) {
		if (items == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (Object item : items) {
			if (builder.length() > 0) {
				builder.append(separator);
			}
			builder.append(item);
		}
		return builder.toString();
	}
}
