/*
 * A precondition check that throws an IllegalArgumentException, without a message, when its
 * condition is false.
 */
package com.wellavik.livebroadcast.utils;

public class TagUtils {

    /**
     * Throws IllegalArgumentException when the argument check fails.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
