/*
 * Sends a request model over the shared OkHttp client and routes its outcome back to the handler
 * thread. It builds a GET or POST request and registers the call, result and parser under the
 * request id in the maps it shares with RequestCallback through RequestHolder, then enqueues the
 * call. A request that cannot be built is reported at once through the handler as a build failure.
 * Cancelling clears those entries, so the callback finds no result and dispatches nothing.
 */
package app.http;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

import app.callback.BaseCallback;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpSender {
	
	// 唯一的实例
	public static HttpSender instance = new HttpSender();
	
	private RequestHolder holder = RequestHolder.instance;

	// 请求的客户端
	private OkHttpClient client = holder.client;

	// 回调句柄，切换到主线程
	protected Handler handler = holder.handler;

	// 请求状态表
	// key=requestCode(requestId)
	protected Map<Integer, RequestResult> requests = holder.requests;

	// 结果回调表
	// key=requestCode(requestId)
	protected Map<Integer, Call> calls = holder.calls;

	// 解析回调表
	// key=requestCode(requestId)
	protected Map<Integer, BaseCallback> parsers = holder.parsers;

	/**
	 * 发送请求
	 * 
	 * @param request
	 *            请求封装
	 * @param result
	 *            请求的返回信息
	 * @param parser
	 *            数据解析器
	 */
	public void send(BaseRequest request, RequestResult result, BaseCallback parser) {
		// Uses a fresh RequestCallback per send, since each one carries a single requestCode.
		send(request, result, new RequestCallback(), parser);
	}

	/**
	 * 发送请求
	 * 
	 * @param request
	 *            请求封装
	 * @param result
	 *            请求的返回信息
	 * @param callback
	 *            结果回调
	 * @param parser
	 *            数据解析器
	 */
	public void send(BaseRequest request, RequestResult result, RequestCallback callback, BaseCallback parser) {

		// 获取请求代码
		int requestCode = request.requestId;
		// 追加回调参数
		callback.requestCode = requestCode;

		Request httpRequest = null;
		if (request.isGet) {
			httpRequest = RequestBuilder.buildGetRequest(request, true);
		} else {
			httpRequest = RequestBuilder.buildPostRequest(request, true);
		}

		// 设置返回的请求代码
		result.requestCode = requestCode;

		// The builders return null when a field cannot be read. The result then reaches
		// RequestResult.dispatch with TYPE_DIRECT_STATE, which sets the build-failure message.
		if (httpRequest == null) {
			// 参数生成有问题，未生成Request
			result.resultCode = RequestResult.TYPE_DIRECT_STATE;
			Message msg = Message.obtain();
			msg.what = result.requestCode;
			msg.obj = result;
			handler.sendMessage(msg);
			return;
		}

		if (callback != null) {

			// 新建请求Call
			Call call = client.newCall(httpRequest);

			// A missing parser fails here, after the call is created but before anything is
			// registered or enqueued.
			if (parser == null) {
				throw new NullPointerException("the parser should be not empty");
			}

			// 先登记结果与解析器，回调可能在enqueue返回前就已执行
			calls.put(requestCode, call);
			requests.put(requestCode, result);
			parsers.put(requestCode, parser);
			call.enqueue(callback);
		}

	}

	/**
	 * 取消请求
	 */
	public void cancel(int requestCode) {
		// Entries are set to null rather than removed. RequestCallback treats a null result as
		// cancelled and returns without dispatching.
		requests.put(requestCode, null);
		Call call = calls.put(requestCode, null);
		// Cancelling the enqueued call makes OkHttp report onFailure, which then finds the result
		// already cleared.
		if (call != null && !call.isCanceled()) {
			call.cancel();
		}
		parsers.put(requestCode, null);
	}

}
