/*
 * Turns each emitted Permission into a check: onNext casts the item and throws
 * PermissisonException when it is not granted. onSubscribe does nothing, and the remaining
 * Observer callbacks are left to subclasses.
 */
package com.wellavik.livebroadcast.utils.permisson;

import app.permission.Permission;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;

import io.reactivex.disposables.Disposable;

public abstract class PermissionObserver implements Observer {


    @Override
    public void onNext(Object o) {
        checkPermission((Permission) o);
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }


    public void checkPermission(Permission permission){
        if (!permission.granted){
            throw new PermissisonException(permission);
        }
    }
}
