/*
 * Base model for every API request. Each instance gets a unique id, default POST and JSON
 * settings, and the two name lists that RequestBuilder reads to decide which public fields become
 * parameters and under which names. Subclasses add their own public fields and extend ignore and
 * convert by passing their extra names to the super call.
 */
package app.http;

import android.support.annotation.CallSuper;

import app.filter.ParamFilter;

public class BaseRequest implements ParamFilter {

	// 唯一的请求Id
	public static int requestCounter = 1024;
	public static Object lock = new Object();

	public static final String TYPE_JSON = "type_json";
	public static final String TYPE_XML = "type_xml";
	public static final String TYPE_BINARY_APK = "type_binary_apk";
	public static final String TYPE_BINARY_IMG = "type_binary_img";

	// 主体地址
	protected String baseUrl;
	
	// 请求地址
	protected String url;
	
	// 请求消息体负载, 默认为null
	protected String payload;

	// 请求Id
	protected int requestId;

	// 请求类型，默认是直接状态，包括错误提示
	protected int requestType;

	// 请求内容类型
	protected String contentType;

	// 请求参数生成时间
	protected String timestamp;

	// 请求的标签，可用于日志记录
	protected String tag;

	// Post或者Get方式
	protected boolean isGet;

	public BaseRequest() {

		synchronized (lock) {
			// The shared counter is bumped under the static lock so concurrent constructions never
			// get the same id, and the first request gets 1025.
			requestId = ++requestCounter;
		}

		baseUrl = "";
		isGet = false;
		requestType = RequestResult.TYPE_DIRECT_STATE;
		contentType = TYPE_JSON;
		timestamp = String.valueOf(System.currentTimeMillis());
	}

	@Override
	@CallSuper
	// 获取API服务端需要忽略的字段名称
	public String[] ignore(String[] names) {

		// These names are always excluded, so subclasses only pass their own extra names.
		String[] baseNames = new String[] {
				// base request
				"isGet", "$change", "serialVersionUID", "url", "requestCode", "tag", "requestType" };

		String[] allNames = null;

		if (names == null || names.length == 0) {
			allNames = baseNames;
		} else {
			// Base names come first. For example, passing two names yields a nine-element array,
			// while null or an empty array returns just the seven base names.
			allNames = new String[baseNames.length + names.length];
			// copy "baseNames" to "allNames"
			System.arraycopy(baseNames, 0, allNames, 0, baseNames.length);
			// copy "names" to "allNames"
			System.arraycopy(names, 0, allNames, baseNames.length, names.length);
		}

		return allNames;
	}

	@Override
	@CallSuper
	// 获取API服务端校验转换成本地字段的命名规则
	public String[] convert(String[] names) {

		// The POST path reads this as consecutive (original, replacement) pairs, so phoneID
		// becomes unique_id and userID becomes user_id.
		String[] baseNames = new String[] { "phoneID", "unique_id", "userID", "user_id" };

		String[] allNames = null;

		if (names == null || names.length == 0) {
			allNames = baseNames;
		} else {
			allNames = new String[baseNames.length + names.length];
			// copy "baseNames" to "allNames"
			System.arraycopy(baseNames, 0, allNames, 0, baseNames.length);
			// copy "names" to "allNames"
			System.arraycopy(names, 0, allNames, baseNames.length, names.length);
		}

		return allNames;
	}
	
	protected String buildApiUrl(String controller, String action) {
		// With controller "user" and action "login", this appends "&a=login&c=user" to API_URL, so
		// the controller value goes to c and the action value to a.
		return ApiConfig.API_URL + "&a=" + action + "&c=" + controller;
	}
	
	protected String buildIndexUrl(String controller, String module, String action) {
		// controller is appended directly after the m= that ends INDEX_URL, while module becomes
		// the c parameter.
		return ApiConfig.INDEX_URL + controller + "&a=" + action + "&c=" + module;
	}
}
