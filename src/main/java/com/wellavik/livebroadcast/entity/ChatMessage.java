/*
 * Plain holder of one chat event; nothing here checks that type and the contents of data agree.
 */
package com.wellavik.livebroadcast.entity;

import com.google.gson.JsonObject;

/**
 * A chat line on the room's DMS topic: type 1 chat, 2 enter, 3 leave, 4 gift, 5/6 mute and unmute,
 * 7/8 system notices; user the sender; data the type's content (chatMsg, payMoney, silentInfo,
 * info, code).
 */
public class ChatMessage {

    private int type;
    private RoomInfo user;
    /**
     * Starts as an empty object so a new message can be filled without a null check; setData can
     * still replace it with null.
     */
    private JsonObject data = new JsonObject();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RoomInfo getUser() {
        return user;
    }

    public void setUser(RoomInfo user) {
        this.user = user;
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }
}
