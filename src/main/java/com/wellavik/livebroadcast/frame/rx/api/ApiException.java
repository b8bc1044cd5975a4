/*
 * An unchecked exception, so it can be thrown from inside an RxJava operator and reach the
 * observer's onError; code and msg are fixed at construction, and msg is also the exception's
 * message.
 */
package com.wellavik.livebroadcast.frame.rx.api;

/**
 * A failed live API call: the server's code and message, or code "1001" when the server could
 * not be reached or answered something unreadable.
 */
public class ApiException extends RuntimeException {

    public static final String CODE_CONNECTION = "1001";

    private final String code;
    private final String msg;

    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
