/*
 * Bus message pairing a user status with the RoomInfo held when it was posted. UserManager builds
 * one on each status change or user update and posts it through RxBus, and subscribers read the
 * status to tell the cases apart.
 */
package com.wellavik.livebroadcast.manager.user;

import com.wellavik.livebroadcast.entity.RoomInfo;

public class UserEvent {
    private UserStatus status;
    private RoomInfo user;

    public enum  UserStatus {
        USER_STATUS_LOGINED, USER_STATUS_WECHATLOGIN,
        USER_STATUS_UNLOGIN, USER_STATUS_UPDATEUSER

    }

    public UserEvent() {
    }

    public UserEvent(UserStatus status, RoomInfo user) {
        this.status = status;
        this.user = user;
    }

    public UserStatus getStatus() {
        return status;
    }

    public void setStatus(UserStatus status) {
        this.status = status;
    }

    public RoomInfo getUser () {
        return user;
    }

    public void setUser(RoomInfo user) {
        this.user = user;
    }
}
