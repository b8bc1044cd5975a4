/*
 * Base failure callback: both failure paths end in the one abstract onFailure. The optional
 * context is only stored and returned, and the activities pass themselves in.
 */
package callback;

import android.content.Context;

/**
 * 请求失败回调: onError / onServerError 都交给 onFailure
 */
public abstract class FailureCallback {

	private Context context;

	public FailureCallback() {
	}

	public FailureCallback(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public abstract void onFailure(String error, int errorCode);

	public void onError(String error, int errorCode) {
		onFailure(error, errorCode);
	}

	public void onServerError(String error, int errorCode) {
		onFailure(error, errorCode);
	}
}
