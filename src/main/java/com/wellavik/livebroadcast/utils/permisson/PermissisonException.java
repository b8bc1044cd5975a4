/*
 * Unchecked exception carrying the Permission that failed the grant check; it sets no message, so
 * getMessage returns null.
 */
package com.wellavik.livebroadcast.utils.permisson;

import app.permission.Permission;

public class PermissisonException extends RuntimeException {

    private Permission permission;

    public PermissisonException(Permission permission) {
        this.permission = permission;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }
}
