package com.wellavik.livebroadcast.utils.permission;

import app.permission.Permission;

public class PermissionException extends RuntimeException {

    private Permission permission;

    public PermissionException(Permission permission) {
        this.permission = permission;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }
}
