/*
 * Each method forwards to the other, so callers may invoke either name.
 */
package callback;

/**
 * 请求成功回调: onSuccess 与 onResponse 是同一个回调的两个名字, 子类覆盖其一即可
 */
public abstract class SuccessCallback {

	public void onSuccess(String msg, Object data) {
		onResponse(msg, data);
	}

	public void onResponse(String msg, Object data) {
		onSuccess(msg, data);
	}
}
