/*
 * type reads 0 until it is set, and the bundle reads null. setArguments stores the given Bundle
 * itself, not a copy, so later changes to it show through getBundle; chained calls such as
 * setType(2).setArguments(b) build one in a single expression.
 */
package com.wellavik.livebroadcast.common;

import android.os.Bundle;

/**
 * Base of the bus events: one int, written with setType and read with getType, and an
 * optional Bundle, written with setArguments and read with getBundle. Both setters return this.
 */
public class FragmentConfig {

    private int type;
    private Bundle bundle;

    public FragmentConfig setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public FragmentConfig setArguments(Bundle arguments) {
        this.bundle = arguments;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
