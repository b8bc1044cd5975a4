/*
 * Connects the horizontal live-show fragment to the views of its inflated layout and wires three
 * of them to its click handlers. The constructor looks up each view id under source, casts it to
 * the field's type and stores it on the target. It sets debouncing listeners on the head image,
 * exit icon and inform icon. unbind reverses all of this: it nulls every field and detaches the
 * three listeners. It must run once per binding; a second call throws.
 */
package com.wellavik.livebroadcast.ui.room.watch.living.horizontal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellavik.livebroadcast.ui.widget.LiveMediaControllerView;
import com.pridalin.mall.R;

public class LiveShowHFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private LiveShowHFragment target;

  /**
   * The three clickable views are held here as well as on the target, so unbind can still reach
   * them to remove their listeners after it has nulled the target's fields.
   */
  private View headImageView;

  private View exitIconView;

  private View informIconView;

  @UiThread
  public LiveShowHFragment_ViewBinding(final LiveShowHFragment target, View source) {
    this.target = target;

    // Reused as scratch for each clickable lookup, so the raw View stays available to store and
    // attach a listener to.
    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.live_show_h_layout, "field 'rootLayout'", FrameLayout.class);
    target.anchorName = Utils.findRequiredViewAsType(source, R.id.live_show_h_name, "field 'anchorName'", TextView.class);
    target.onlineCount = Utils.findRequiredViewAsType(source, R.id.live_show_h_online_count, "field 'onlineCount'", TextView.class);
    // Clickable views take two steps: findRequiredView gets the plain View for the listener, then
    // castView assigns the typed field. The description string names both the field and the method
    // so a missing-view error points at both.
    view = Utils.findRequiredView(source, R.id.live_show_h_head_image, "field 'anchorHeadImg' and method 'headClick'");
    target.anchorHeadImg = Utils.castView(view, R.id.live_show_h_head_image, "field 'anchorHeadImg'", SimpleDraweeView.class);
    headImageView = view;
    // The debouncing listener keeps a quick double tap from calling headClick twice before the
    // first click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.headClick();
      }
    });
    target.speakerRecycler = Utils.findRequiredViewAsType(source, R.id.live_show_h_speaker_recycler, "field 'speakerRecycler'", RecyclerView.class);
    target.liveShowState = Utils.findRequiredViewAsType(source, R.id.live_show_h_state, "field 'liveShowState'", TextView.class);
    target.weightLayout = Utils.findRequiredViewAsType(source, R.id.live_show_h_weight_layout, "field 'weightLayout'", RelativeLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.live_show_h_top_layout, "field 'topLayout'", RelativeLayout.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.live_show_h_right_layout, "field 'rightLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.live_show_h_bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.messageEdit = Utils.findRequiredViewAsType(source, R.id.live_show_h_message_edit, "field 'messageEdit'", EditText.class);
    target.messageIcon = Utils.findRequiredViewAsType(source, R.id.live_show_h_message_icon, "field 'messageIcon'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.live_show_h_exit_icon, "field 'exitIcon' and method 'exitIconClick'");
    target.exitIcon = Utils.castView(view, R.id.live_show_h_exit_icon, "field 'exitIcon'", ImageView.class);
    exitIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.exitIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_show_h_inform_icon, "field 'informIcon' and method 'informIconClick'");
    target.informIcon = Utils.castView(view, R.id.live_show_h_inform_icon, "field 'informIcon'", ImageView.class);
    informIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.informIconClick();
      }
    });
    // The media controller is looked up last, but the order does not matter: each lookup depends
    // only on source.
    target.mMediaController = Utils.findRequiredViewAsType(source, R.id.live_show_h_play_layout, "field 'mMediaController'", LiveMediaControllerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveShowHFragment target = this.target;
    // Throws on a second unbind, so a binding cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields releases the fragment's hold on a destroyed view hierarchy while the
    // fragment object itself may still be alive.
    target.rootLayout = null;
    target.anchorName = null;
    target.onlineCount = null;
    target.anchorHeadImg = null;
    target.speakerRecycler = null;
    target.liveShowState = null;
    target.weightLayout = null;
    target.topLayout = null;
    target.rightLayout = null;
    target.bottomLayout = null;
    target.messageEdit = null;
    target.messageIcon = null;
    target.exitIcon = null;
    target.informIcon = null;
    target.mMediaController = null;

    // Each anonymous listener captures target, so clearing the listeners also drops the views'
    // references back to the fragment.
    headImageView.setOnClickListener(null);
    headImageView = null;
    exitIconView.setOnClickListener(null);
    exitIconView = null;
    informIconView.setOnClickListener(null);
    informIconView = null;
  }
}
