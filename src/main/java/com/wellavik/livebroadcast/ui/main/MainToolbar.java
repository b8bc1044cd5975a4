/*
 * FragmentConfig subclass whose setType accepts only values listed in TitleRes, currently
 * EVENT_TYPE. setType delegates to the base class and returns this, so calls can be chained.
 */
package com.wellavik.livebroadcast.ui.main;

import android.support.annotation.IntDef;

import com.wellavik.livebroadcast.common.FragmentConfig;

public class MainToolbar extends FragmentConfig {

    public static final int EVENT_TYPE = 1;
    /**
     * EVENT_NAME is a plain string and is not covered by the TitleRes check.
     */
    public static final String EVENT_NAME = "MainEvent";


    @Override
    public FragmentConfig setType(@TitleRes int type) {
        super.setType(type);
        return this;
    }

    /**
     * Lint accepts only EVENT_TYPE (1) for type arguments annotated with this.
     */
    @IntDef(value = {EVENT_TYPE})
    public @interface TitleRes {

    }
}
