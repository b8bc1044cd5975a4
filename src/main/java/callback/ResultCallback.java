/*
 * A two-method contract for a pick's result, with isEnabled gating delivery.
 */
package callback;

/**
 * Receives the result of a pick; isEnabled tells whether the result is still wanted.
 */
public interface ResultCallback {

    void onResult(Object data);

    boolean isEnabled();
}
