/*
 * Checked exception; the no-argument constructor delegates to the String one with a fixed default
 * message.
 */
package com.pridalin.mall1.net.exception;

public class NotCreateRequestRxception extends Exception {
    public NotCreateRequestRxception() {
        this("the bean do not create a request");
    }

    public NotCreateRequestRxception(String error) {
        super(error);
    }
}
