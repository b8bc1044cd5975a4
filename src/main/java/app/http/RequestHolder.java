/*
 * Owns the state shared by HttpSender and RequestCallback: one OkHttp client with custom TLS and
 * redirect handling, a handler that delivers results, and three maps keyed by request id. The
 * single instance is created when the class is first used.
 */
package app.http;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import app.callback.BaseCallback;
import okhttp3.Call;
import network.ServerRedirect;
import okhttp3.OkHttpClient;
import ssl.SslHelper;

public class RequestHolder {

	// 唯一的实例
	public static RequestHolder instance = new RequestHolder();

	// 请求的客户端
	protected OkHttpClient client;

	// 回调句柄，切换到主线程
	protected Handler handler;

	// 请求状态表
	// key=requestCode(requestId)
	protected Map<Integer, RequestResult> requests;

	// 结果回调表
	// key=requestCode(requestId)
	protected Map<Integer, Call> calls;

	// 解析回调表
	// key=requestCode(requestId)
	protected Map<Integer, BaseCallback> parsers;

	protected RequestHolder() {
		client = new OkHttpClient.Builder() //
				.sslSocketFactory(SslHelper.getSocketFactory(), new SslHelper()) //
				.hostnameVerifier(new SslHelper.HostVerifier()) //
				.addInterceptor(new ServerRedirect()) //
				.build();

		// Handler() binds to the Looper of the thread that creates it, so the class must first be
		// touched on the main thread for results to be dispatched there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj instanceof RequestResult) {
					RequestResult result = (RequestResult) msg.obj;
					if (result != null) {
						// Runs on the handler's thread, so the onResult methods a result subclass
						// implements run there too.
						result.dispatch();
					}
				}
			}
		};

		requests = new HashMap<>();

		calls = new HashMap<>();

		parsers = new HashMap<>();
	}
}
