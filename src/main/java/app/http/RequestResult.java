/*
 * Carries one request's outcome and delivers it to subclass handlers. Senders set requestCode,
 * resultCode and, optionally, message and data. dispatch then fills in a standard message for the
 * code and calls one of the two onResult overloads.
 */
package app.http;

public abstract class RequestResult {

	// 无网络状态
	public static final int STATE_NO_NETWORK = 2;

	// 网络失败
	public static final int STATE_NET_FAILED = 3;

	// 操作失败
	public static final int STATE_OP_FAILED = 4;

	// 解析异常
	public static final int STATE_PARSE_ERROR = 5;

	// 此次操作成功
	public static final int STATE_SUCCESS = 6;

	// 先于网络请求的状态
	public static final int TYPE_DIRECT_STATE = 1; // 直接状态

	// 默认相关消息
	public static final String MSG_BUILD_FAILED = "生成请求失败";
	public static final String MSG_NO_NETWORK = "没有网络连接";
	public static final String MSG_NET_FAILED = "网络连接失败";
	public static final String MSG_SUCCESS = "请求成功";
	public static final String MSG_OP_FAILED = "此次操作失败";
	public static final String MSG_PARSE_ERROR = "解析异常";

	// 请求代码
	public int requestCode;

	// 结果代码
	public int resultCode;

	// 结果消息
	public String message;

	// 结果数据
	public Object data;

	/**
	 * 结果分发
	 */
	public void dispatch() {

		// Codes not listed here, such as 0, dispatch nothing.
		switch (resultCode) {

		case STATE_SUCCESS: {
			message = MSG_SUCCESS;
			// data is typed Object, so this call selects the Object overload. Every other case
			// passes the String message and selects the String overload.
			onResult(requestCode, resultCode, data);
			break;
		}
		case STATE_NET_FAILED: {
			message = MSG_NET_FAILED;
			onResult(requestCode, resultCode, message);
			break;
		}
		case STATE_OP_FAILED: {
			// 保持message不变
			onResult(requestCode, resultCode, message);
			break;
		}
		case STATE_PARSE_ERROR: {
			message = MSG_PARSE_ERROR;
			onResult(requestCode, resultCode, message);
			break;
		}
		case STATE_NO_NETWORK: {
			message = MSG_NO_NETWORK;
			onResult(requestCode, resultCode, message);
			break;
		}
		// TYPE_DIRECT_STATE doubles as the code HttpSender sets when a request cannot be built.
		case TYPE_DIRECT_STATE: {
			message = MSG_BUILD_FAILED;
			onResult(requestCode, resultCode, message);
			break;
		}
		}

	}

	/**
	 * 当操作成功时处理
	 */
	public abstract void onResult(int requestCode, int resultCode, Object data);

	/**
	 * 当操作失败时处理
	 */
	public abstract void onResult(int requestCode, int resultCode, String message);

}
