/*
 * Holds one Room, kept in the field named status and null until setStatus is called.
 */
package com.wellavik.livebroadcast.data.remote.response.live;

import app.profile.Room;
import app.response.Status;

/**
 * A saved room, as loaded for viewing or editing.
 */
public class LiveStatusResponse extends Status {

    private Room status;

    public Room getStatus() {
        return status;
    }

    public void setStatus(Room status) {
        this.status = status;
    }
}
