/*
 * Wraps one EnterRoomInfo, which is null until setEnterRoomInfo is called, so readers should check
 * it before use.
 */
package com.wellavik.livebroadcast.data.remote.response.live;

import app.response.Status;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;

/**
 * What a room needs to be opened for broadcasting or watching.
 */
public class EnterRoomResponse extends Status {

    private EnterRoomInfo enterRoomInfo;

    public EnterRoomInfo getEnterRoomInfo() {
        return enterRoomInfo;
    }

    public void setEnterRoomInfo(EnterRoomInfo enterRoomInfo) {
        this.enterRoomInfo = enterRoomInfo;
    }
}
