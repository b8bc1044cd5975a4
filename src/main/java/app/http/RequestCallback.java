/*
 * OkHttp callback for one request, run on an OkHttp worker thread. On either outcome it first
 * claims and clears the request's entries in the maps shared through RequestHolder. If the result
 * is already gone, the request was cancelled and nothing happens. Otherwise it fills in the result
 * and posts it to the handler for dispatch.
 */
package app.http;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.Map;

import app.callback.BaseCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RequestCallback implements Callback {

	/**
	 * Set by HttpSender before enqueue, and -1 means it was never assigned.
	 */
	int requestCode = -1;

	RequestHolder holder = RequestHolder.instance;

	protected Handler handler = holder.handler;

	protected Map<Integer, RequestResult> requests = holder.requests;
	protected Map<Integer, Call> calls = holder.calls;
	protected Map<Integer, BaseCallback> parsers = holder.parsers;

	@Override
	public void onFailure(Call call, IOException e) {

		if (requestCode == -1) throw new NullPointerException("requestCode == -1");

		// remove it
		calls.put(requestCode, null);
		// put returns the previous value, so reading and clearing the entry happen in one step.
		RequestResult result = requests.put(requestCode, null);
		parsers.put(requestCode, null);
		if (result == null) return;

		// re-render value
		result.resultCode = RequestResult.STATE_NET_FAILED;
		result.message = RequestResult.MSG_NET_FAILED;

		// dispatch the result
		Message msg = Message.obtain();
		msg.what = requestCode;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {

		if (requestCode == -1) throw new NullPointerException("requestCode == -1");

		// remove it
		calls.put(requestCode, null);
		RequestResult result = requests.put(requestCode, null);
		BaseCallback parser = parsers.put(requestCode, null);
		if (result == null) return;

		// handle the response
		parser.handleResponse(result, response);

		// 分发给UI
		Message msg = Message.obtain();
		msg.what = requestCode;
		msg.obj = result;
		handler.sendMessage(msg);
	}

}
