/*
 * Builds a POST carrying the given form and enqueues it on the OkHttp client held by
 * SPMobileApplication. The method returns at once and the response reaches callback
 * asynchronously, so the application instance must exist before it is called.
 */
package net;

import com.pridalin.mall.global.SPMobileApplication;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 用应用的 OkHttp 客户端异步发送表单 POST
 */
public class HttpClientHelper {

	public static void sendRequest(String url, FormBody.Builder formBuilder, Callback callback) {
		Request request = new Request.Builder().url(url).post(formBuilder.build()).build();
		SPMobileApplication.getInstance().httpClient.newCall(request).enqueue(callback);
	}
}
