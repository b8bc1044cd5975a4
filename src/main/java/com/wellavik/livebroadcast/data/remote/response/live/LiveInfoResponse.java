/*
 * Holds one UserSummary in info next to what it inherits from Status; info is null until set.
 */
package com.wellavik.livebroadcast.data.remote.response.live;

import app.response.Status;
import com.wellavik.livebroadcast.entity.UserSummary;

/**
 * Answer of muting or unmuting a viewer: that viewer.
 */
public class LiveInfoResponse extends Status {

    private UserSummary info;

    public UserSummary getInfo() {
        return info;
    }

    public void setInfo(UserSummary info) {
        this.info = info;
    }
}
