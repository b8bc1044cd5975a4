/*
 * Checked exception whose no-argument form supplies a fixed default message.
 */
package com.pridalin.mall1.net.exception;

public class GenericExecption extends Exception {

    public GenericExecption() {
        this("generic is error");
    }
    public GenericExecption(String error) {
        super(error);
    }

}
