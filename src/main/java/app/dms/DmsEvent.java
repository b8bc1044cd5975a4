/*
 * create returns a new instance on each call, so every post carries its own event object.
 */
package app.dms;

import com.wellavik.livebroadcast.common.FragmentConfig;

/**
 * DMS link state posted on the bus by DmsConnection; the type travels in the inherited type:
 * 1 connected, 2 lost or failed, 3/4 chat topic subscribed or failed, 5/6 notice topic subscribed
 * or failed.
 */
public class DmsEvent extends FragmentConfig {

    public static DmsEvent create() {
        return new DmsEvent();
    }
}
