/*
 * Process-wide holder of the current user and login status, mirrored to AppPrefs and announced as
 * UserEvent posts on RxBus. Each login, logout or update sets the in-memory user first, then
 * storage, then posts, so a subscriber calling getUser sees the new value. The first getInstance
 * call needs SPMobileApplication to be set up, since the constructor takes its AppPrefs.
 */
package com.wellavik.livebroadcast.manager.user;

import app.event.RxBus;
import app.prefs.AppPrefs;
import com.wellavik.livebroadcast.entity.RoomInfo;
import com.wellavik.livebroadcast.manager.user.UserEvent.UserStatus;
import com.pridalin.mall.global.SPMobileApplication;

public class UserManager {
    private static UserManager instance;

    private UserStatus status = UserStatus.USER_STATUS_UNLOGIN;
    private RoomInfo user;
    private AppPrefs dataStore;

    private UserManager () {
        dataStore = SPMobileApplication.getInstance().getAppPrefs();
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public UserStatus getStatus() {
        return status;
    }

    public void setStatus(UserStatus status) {
        this.status = status;
    }

    public RoomInfo getUser() {
        return user;
    }

    public void login(RoomInfo user) {
        dataStore.clearUser();
        this.user = user;
        dataStore.saveUser(this.user);
        dispatchStatus(UserStatus.USER_STATUS_LOGINED);
    }

    /**
     * Unlike login, this clears the stored user but keeps the new user only in memory.
     */
    public void wechatLogin(RoomInfo user) {
        dataStore.clearUser();
        this.user = user;
        dispatchStatus(UserStatus.USER_STATUS_WECHATLOGIN);
    }

    public void logout() {
        user = null;
        dataStore.clearUser();
        dispatchStatus(UserStatus.USER_STATUS_UNLOGIN);
    }

    /**
     * Posts USER_STATUS_UPDATEUSER without touching the status field, so getStatus still reports
     * the last login state.
     */
    public void updateUser(RoomInfo user) {
        this.user = user;
        dataStore.saveUser(this.user);

        postEvent(new UserEvent(UserStatus.USER_STATUS_UPDATEUSER, this.user));
    }

    /**
     * Sends the current user with the status, so callers must assign the user before calling, as
     * login and logout do.
     */
    public void dispatchStatus(UserStatus status) {
        this.status = status;
        postEvent(new UserEvent(this.status, this.user));
    }

    private void postEvent(UserEvent event) {
        RxBus.getInstance().post(event);
    }
}
