/*
 * Binds the fragment's GLSurfaceView field to the view with id glsurfaceview in the given root,
 * and unbind clears that field again.
 */
package com.wellavik.livebroadcast.ui.room.record;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridalin.mall.R;

public class LiveRoomPublisherFragment_ViewBinding implements Unbinder {
    private LiveRoomPublisherFragment target;

    @UiThread
    public LiveRoomPublisherFragment_ViewBinding(LiveRoomPublisherFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // naming the field in its message.
        target.mGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurfaceview, "field 'mGLSurfaceView'", GLSurfaceView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveRoomPublisherFragment target = this.target;
        // unbind works only once: it nulls target before clearing the field, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGLSurfaceView = null;
    }
}
