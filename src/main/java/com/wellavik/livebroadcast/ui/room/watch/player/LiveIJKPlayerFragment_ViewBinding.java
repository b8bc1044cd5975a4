/*
 * Finds the fragment's IjkVideoView by id in the given root view and puts it in its videoView
 * field, and clears that field on unbind.
 */
package com.wellavik.livebroadcast.ui.room.watch.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellavik.livebroadcast.ui.room.watch.player.ijkplayer.media.IjkVideoView;
import com.pridalin.mall.R;

public class LiveIJKPlayerFragment_ViewBinding implements Unbinder {
  private LiveIJKPlayerFragment target;

  @UiThread
  public LiveIJKPlayerFragment_ViewBinding(LiveIJKPlayerFragment target, View source) {
    this.target = target;

    // Throws if source has no view with this id or the view is not an IjkVideoView.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.live_ijk_video_view, "field 'videoView'", IjkVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveIJKPlayerFragment target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
  }
}
