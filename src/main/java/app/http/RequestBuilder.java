/*
 * Turns a request model into an OkHttp request by reflection. Both builders walk the model's
 * public non-static fields, skip names on its ignore list and empty values, rename the rest
 * through its convert list, and collect name-value pairs. The pairs are signed by sorting their
 * names and joining them as name=value. The signature is added as one more parameter: in a query
 * string for GET, or in a form body for POST. Either builder returns null if a field cannot be
 * read.
 */
package app.http;

import android.net.Uri;

import com.pridalin.mall1.utils.KeyValueMapper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

class RequestBuilder {

	/**
	 * 建立请求； GET方式
	 * 
	 * @param request
	 *            请求模型
	 * @param needSign
	 *            是否需要签名
	 */
	public static Request buildGetRequest(BaseRequest request, boolean needSign) {

		Request httpRequest = null;

		// 1、从签名CODE映射到后台的KEY值
		try {

			// 1、获取签名的CODE配置
			String[] namePairs = request.convert(new String[] {});

			// 2、获取签名忽略的属性名称配置
			String[] ignoredNames = request.ignore(new String[] {});

			// 3、计算签名值
			Map<String, Object> signedValues = new HashMap<String, Object>();
			List<String> keys = new ArrayList<String>();
			
			// 4、构建通用参数
			StringBuilder builder = new StringBuilder();

			// getFields returns only public fields, including inherited public ones, so the
			// protected fields of BaseRequest never become parameters. Field order is unspecified,
			// but the sorted signature does not depend on it.
			Field[] fields = request.getClass().getFields();

			for (Field field : fields) {

				// 非静态字段时才处理
				if (!Modifier.isStatic(field.getModifiers())) {

					field.setAccessible(true);

					// 1、获取真实的属性名称
					String name = field.getName();

					// 2、找出无需签名的字段
					if (containsName(ignoredNames, name)) {
						continue;
					}
					
					// 3、获取字段值
					Object value = field.get(request);

					// 4、过滤空值字段
					if (value == null || value.equals("") || value.equals("null")) {
						continue;
					}

					// 5、将真实的name转换成CODE可以签名
					name = KeyValueMapper.mapForward(name, namePairs);

					// 6、保存键值
					signedValues.put(name, value);

					// 7、保存键名，用于后续的签名
					keys.add(name);
					
					// 8、添加到基本的参数对
					builder.append('&').append(name).append('=').append(Uri.encode(String.valueOf(value)));
				}
			}

			// 请求签名
			String signature = buildSignature(signedValues, keys);
			
			// 添加签名参数到参数队
			builder.append('&').append("sign").append('=').append(Uri.encode(signature));

			// 创建请求构建器
			Request.Builder httpRequestBuilder = new Request.Builder();
			
			// 创建请求
			httpRequest = httpRequestBuilder.url(request.baseUrl + builder.toString()).get().build();
			
		} catch (IllegalAccessException e) {
			// 访问不合法时的异常
			e.printStackTrace();
		}

		return httpRequest;
	}
	
	/**
	 * 建立请求； Post方式，使用Builder构建参数体
	 * 
	 * @param request
	 *            请求模型
	 * @param needSign
	 *            是否需要签名
	 */
	public static Request buildPostRequest(BaseRequest request, boolean needSign) {

		Request httpRequest = null;

		// 1、从签名CODE映射到后台的KEY值
		try {

			// 1、获取签名的CODE配置
			String[] namePairs = request.convert(new String[] {});

			// 2、获取签名忽略的属性名称配置
			String[] ignoredNames = request.ignore(new String[] {});

			// 3、计算签名值
			Map<String, Object> signedValues = new HashMap<String, Object>();
			List<String> keys = new ArrayList<String>();
			
			// 4、构建请求参数
			FormBody.Builder builder = new FormBody.Builder();
			
			// 5、构建请求体
			Request.Builder httpRequestBuilder = new Request.Builder();

			Field[] fields = request.getClass().getFields();

			for (Field field : fields) {

				// 非静态字段时才处理
				if (!Modifier.isStatic(field.getModifiers())) {

					field.setAccessible(true);

					// 1、获取真实的属性名称
					String name = field.getName();

					// 2、找出无需签名的字段
					if (containsName(ignoredNames, name)) {
						continue;
					}
					
					// 3、获取字段值
					Object value = field.get(request);

					// 4、过滤空值字段
					if (value == null) {
						continue;
					}

					// 5、将真实的name转换成CODE可以签名
					name = mapName(namePairs, name);

					// 6、保存键值
					signedValues.put(name, value);

					// 7、保存键名，用于后续的签名
					keys.add(name);
					
					// 8、添加到基本的参数对
					builder.add(name, String.valueOf(value));
				}
			}

			// 请求签名
			String signature = buildSignature(signedValues, keys);
			
			// 添加签名参数到参数队
			builder.add("signature", signature);
         
			// 构建参数队
			RequestBody body = builder.build();
			
			// 创建请求
			httpRequest = httpRequestBuilder.url(request.baseUrl).post(body).build();
			
		} catch (IllegalAccessException e) {
			// 访问不合法时的异常
			e.printStackTrace();
		}

		return httpRequest;
	}

	// 是否包含对应的名称
	private static boolean containsName(String[] names, String name) {
		boolean contains = false;
		// Exact, case-sensitive match, and names must not be null.
		for (String candidate : names) {
			if (candidate.equals(name)) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	// 按规则映射名称，规则为成对的“原名称, 新名称”
	private static String mapName(String[] names, String name) {
		String value = name;
		// For example, with pairs {phoneID, unique_id, userID, user_id}, userID becomes user_id.
		// An unmatched name comes back unchanged, and a trailing odd element is never read.
		for (int i = 0; i + 1 < names.length; i += 2) {
			if (names[i].equals(name)) {
				value = names[i + 1];
				break;
			}
		}
		return value;
	}

	private static String buildSignature(final Map<String, Object> args, final List<String> keys) {

		// 参数名称排序
		Collections.sort(keys, new Comparator<String>() {
			@Override
			public int compare(String name0, String name1) {
				return name0.compareTo(name1);
			}
		});

		StringBuilder builder = new StringBuilder();

		for (String key : keys) {
			// Values are appended unencoded. Keys b and a with values 2 and 1 give a=1&b=2, and no
			// keys give an empty string.
			builder.append('&').append(key).append('=').append(String.valueOf(args.get(key)));
		}
		// 去掉开头的'&'
		return builder.length() > 0 ? builder.substring(1) : "";
	}
}
