/*
 * Holds one page of rooms and total, the count across all pages. A caller can compare them to see
 * whether pages remain: with 20 rooms loaded, a total of 25 and pages of 10, one more page is
 * left.
 */
package com.wellavik.livebroadcast.data.remote.response.live;

import app.response.Status;
import com.wellavik.livebroadcast.entity.LiveRoomInfo;
import java.util.List;

/**
 * A page of rooms and the number of rooms in all pages.
 */
public class LiveRoomListResponse extends Status {

    private List<LiveRoomInfo> rooms;
    private int total;

    public List<LiveRoomInfo> getRooms() {
        return rooms;
    }

    public void setRooms(List<LiveRoomInfo> rooms) {
        this.rooms = rooms;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
