/*
 * Network state event for RxBus that reuses FragmentConfig's type field. setType returns this
 * object, so create().setType(...) yields the event itself, ready to post.
 */
package com.wellavik.livebroadcast.net;

import com.wellavik.livebroadcast.common.FragmentConfig;

/**
 * The network type travels in the inherited type: 1 mobile, 2 WIFI, 3 none.
 */
public class NetworkStateEvent extends FragmentConfig {
    public static final int TYPE_MOBILE = 1;

    public static final int TYPE_WIFI = 2;

    public static final int TYPE_NONE = 3;

    public @interface NetworkType {}

    static NetworkStateEvent create() {
        return new NetworkStateEvent();
    }

    @Override
    public FragmentConfig setType(@NetworkType int type) {
        super.setType(type);
        return this;
    }

}
