/*
 * Holds the categories as a list of AuthInfo in the order given; the list is null, not empty,
 * until set.
 */
package com.wellavik.livebroadcast.data.remote.response.live;

import app.response.Status;
import com.wellavik.livebroadcast.entity.AuthInfo;
import java.util.List;

/**
 * The room categories.
 */
public class LiveItemsResponse extends Status {

    private List<AuthInfo> items;

    public List<AuthInfo> getItems() {
        return items;
    }

    public void setItems(List<AuthInfo> items) {
        this.items = items;
    }
}
