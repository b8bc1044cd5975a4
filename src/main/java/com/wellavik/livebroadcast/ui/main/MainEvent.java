package com.wellavik.livebroadcast.ui.main;

import android.support.annotation.IntDef;

import com.wellavik.livebroadcast.common.BusEvent;

public class MainEvent extends BusEvent {

    public static final int EVENT_TYPE = 1;
    public static final String EVENT_NAME = "MainEvent";


    /**
     * Returns this so calls can be chained.
     */
    @Override
    public BusEvent setType(@EventType int type) {
        super.setType(type);
        return this;
    }

    /**
     * Lint accepts only EVENT_TYPE (1) for type arguments annotated with this.
     */
    @IntDef(value = {EVENT_TYPE})
    public @interface EventType {

    }
}
