/*
 * A single-method callback that reports an int code and a text message.
 */
package app.live.callback;

public interface ResultCallback {
    void onResult(int what, String msg);
}
