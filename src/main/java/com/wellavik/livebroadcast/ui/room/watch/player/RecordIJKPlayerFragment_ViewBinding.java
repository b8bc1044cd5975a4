/*
 * Fills RecordIJKPlayerFragment's video view, media controller and list checkbox fields from a
 * root view, and routes clicks on the exit icon to exitClick. unbind clears the three fields and
 * removes the click listener, and it may be called only once.
 */
package com.wellavik.livebroadcast.ui.room.watch.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellavik.livebroadcast.ui.room.watch.player.ijkplayer.media.IjkVideoView;
import com.wellavik.livebroadcast.ui.widget.RecordMediaControllerView;
import com.pridalin.mall.R;

public class RecordIJKPlayerFragment_ViewBinding implements Unbinder {
  private RecordIJKPlayerFragment target;

  /**
   * Kept so that unbind can remove the click listener set here.
   */
  private View exitIconView;

  @UiThread
  public RecordIJKPlayerFragment_ViewBinding(final RecordIJKPlayerFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source has no view with that id or the view has another type.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.ijk_video_view, "field 'videoView'", IjkVideoView.class);
    target.recordMediaControllerView = Utils.findRequiredViewAsType(source, R.id.record_media_ctrl, "field 'recordMediaControllerView'", RecordMediaControllerView.class);
    target.listIcon = Utils.findRequiredViewAsType(source, R.id.record_list_icon, "field 'listIcon'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.record_exit_icon, "method 'exitClick'");
    exitIconView = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // calls exitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.exitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordIJKPlayerFragment target = this.target;
    // A second unbind call fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.recordMediaControllerView = null;
    target.listIcon = null;

    // Removing the listener means the exit icon no longer holds a reference to the fragment after
    // unbinding.
    exitIconView.setOnClickListener(null);
    exitIconView = null;
  }
}
