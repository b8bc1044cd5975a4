/*
 * Wraps one EnterRoomInfo, the same type EnterRoomResponse carries; it is null until
 * setEnterRoomInfo is called.
 */
package com.wellavik.livebroadcast.data.remote.response.live;

import app.response.Status;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;

/**
 * Answer of saving a room: the saved room's id and show type.
 */
public class RoomEnterInfoResponse extends Status {

    private EnterRoomInfo enterRoomInfo;

    public EnterRoomInfo getEnterRoomInfo() {
        return enterRoomInfo;
    }

    public void setEnterRoomInfo(EnterRoomInfo enterRoomInfo) {
        this.enterRoomInfo = enterRoomInfo;
    }
}
