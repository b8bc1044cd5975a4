package com.wellavik.livebroadcast.data.remote.response.live;

import app.response.Status;
import com.wellavik.livebroadcast.entity.RoomCategory;
import java.util.List;

/**
 * The room categories.
 */
public class LiveItemsResponse extends Status {

    private List<RoomCategory> items;

    public List<RoomCategory> getItems() {
        return items;
    }

    public void setItems(List<RoomCategory> items) {
        this.items = items;
    }
}
