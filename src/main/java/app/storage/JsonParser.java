/*
 * Maps org.json objects onto plain model classes by reflection. parseObject creates the model with
 * its no-argument constructor and walks its class chain. It hands each JSON value to convert
 * together with the field's type. convert picks a conversion by the target type and recurses
 * through parseObject for nested objects and parseList for arrays. Every failure inside
 * parseObject is rethrown as IllegalArgumentException.
 */
package app.storage;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把服务器返回的 json 填充到 model 中.
 * A model's declared fields are filled by name: the field name is the JSON key. A key that is
 * missing or null leaves the field as it is. Strings and numbers are converted to the field's
 * type; a List field is filled from a JSON array by its declared element type, a model field
 * from a JSON object.
 */
public class JsonParser {

	public static <T> T parseObject(JSONObject json, Class<T> clazz) {
		if (json == null) {
			return null;
		}
		try {
			T model = clazz.newInstance();
			Class<?> type = clazz;
			// Walking the superclasses also fills inherited fields, such as code and msg of Status
			// for every result subclass.
			while (type != null && type != Object.class) {
				for (Field field : type.getDeclaredFields()) {
					int mod = field.getModifiers();
					// Static, final and synthetic fields are never written.
					if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()) {
						continue;
					}
					String key = field.getName();
					if (!json.has(key) || json.isNull(key)) {
						continue;
					}
					Object value = convert(json.get(key), field.getType(), field.getGenericType());
					// A null conversion, such as a JSON string arriving for a List field, keeps
					// the field's default value.
					if (value != null) {
						field.setAccessible(true);
						field.set(model, value);
					}
				}
				type = type.getSuperclass();
			}
			return model;
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(clazz.getName() + " can not be created", e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(clazz.getName() + " can not be filled", e);
		} catch (Exception e) {
			// Any other failure, such as NumberFormatException from toNumber on "abc", is wrapped
			// the same way.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public static <T> List<T> parseList(JSONArray array, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			Object item = array.opt(i);
			// JSON nulls in an array are dropped, so [1, null, 2] yields two items.
			if (item == null || item == JSONObject.NULL) {
				continue;
			}
			// Conversion errors here are not caught, so they reach the caller as thrown.
			list.add(clazz.cast(convert(item, clazz, clazz)));
		}
		return list;
	}

	private static Object convert(Object value, Class<?> type, Type genericType) {
		if (type == String.class) {
			// Any value becomes its text: the number 5 gives "5", and a nested object gives its
			// JSON text.
			return String.valueOf(value);
		}
		if (type == int.class || type == Integer.class) {
			// Numbers are truncated: 12.7 becomes 12, and the string "12" goes through toNumber as
			// 12.0 and becomes 12.
			return value instanceof Number ? ((Number) value).intValue() : toNumber(value).intValue();
		}
		if (type == long.class || type == Long.class) {
			return value instanceof Number ? ((Number) value).longValue() : toNumber(value).longValue();
		}
		if (type == double.class || type == Double.class) {
			return value instanceof Number ? ((Number) value).doubleValue() : toNumber(value).doubleValue();
		}
		if (type == float.class || type == Float.class) {
			return value instanceof Number ? ((Number) value).floatValue() : toNumber(value).floatValue();
		}
		if (type == boolean.class || type == Boolean.class) {
			if (value instanceof Boolean) {
				return value;
			}
			if (value instanceof Number) {
				return ((Number) value).intValue() != 0;
			}
			// A number is true when its int value is non-zero, so 0.5 truncates to 0 and gives
			// false. Other values are true only for "1" or "true" in any case, so "yes" gives
			// false.
			String text = String.valueOf(value).trim();
			return "1".equals(text) || "true".equalsIgnoreCase(text);
		}
		if (type.isInstance(value)) {
			// JSONObject / JSONArray fields keep the json as it came.
			return value;
		}
		if (List.class.isAssignableFrom(type)) {
			if (!(value instanceof JSONArray)) {
				return null;
			}
			// Without a concrete element class, as with a raw List or List<?>, the items stay as
			// parsed JSON values.
			Class<?> itemType = Object.class;
			if (genericType instanceof ParameterizedType) {
				Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
				if (arg instanceof Class) {
					itemType = (Class<?>) arg;
				}
			}
			return parseList((JSONArray) value, itemType);
		}
		if (value instanceof JSONObject) {
			return parseObject((JSONObject) value, type);
		}
		// Any other mismatch yields null, which leaves the field untouched.
		return null;
	}

	private static Double toNumber(Object value) {
		String text = String.valueOf(value).trim();
		// A blank string counts as 0, so "" maps to 0 for every numeric type.
		if (text.length() == 0) {
			return 0d;
		}
		return Double.valueOf(text);
	}
}
