/*
 * Checked exception whose no-argument constructor leaves the message null.
 */
package com.pridalin.mall1.net.exception;

public class ModelInstanceException extends Exception {
    public ModelInstanceException() {
    }

    public ModelInstanceException(String error) {
        super(error);
    }
}
