/*
 * Binds LiveRoomActivity's annotated fields to views found by id under a root view and routes
 * clicks on four views to the activity's onClick through debounced listeners. Construction does
 * all the lookups and wiring; unbind reverses them and may run once. Each lookup fails with the
 * quoted field or method description when its id is absent from the layout.
 */
package com.wellavik.livebroadcast.ui.room.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridalin.mall.R;

public class LiveRoomActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as released.
   */
  private LiveRoomActivity target;

  private View viewRootLayout;

  private View viewSettingCheck;

  private View viewMessageCheck;

  private View viewExitIcon;

  @UiThread
  public LiveRoomActivity_ViewBinding(LiveRoomActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveRoomActivity_ViewBinding(final LiveRoomActivity target, View source) {
    this.target = target;

    View view;
    target.bottomLayout = Utils.findRequiredView(source, R.id.live_show_v_bottom_layout, "field 'bottomLayout'");
    // The root layout is both a bound field and a click source; a tap on it hides the keyboard in
    // onClick.
    view = Utils.findRequiredView(source, R.id.live_show_v_layout, "field 'rootLayout' and method 'onClick'");
    target.rootLayout = Utils.castView(view, R.id.live_show_v_layout, "field 'rootLayout'", RelativeLayout.class);
    viewRootLayout = view;
    // DebouncingOnClickListener filters rapid repeat clicks, then calls doClick, which hands the
    // view to the activity so it can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEditTextMessage = Utils.findRequiredViewAsType(source, R.id.live_show_v_message_edit, "field 'mEditTextMessage'", EditText.class);
    target.mRecyclerViewMessage = Utils.findRequiredViewAsType(source, R.id.live_show_bullet_screen, "field 'mRecyclerViewMessage'", RecyclerView.class);
    target.mRecyclerViewActiveAudience = Utils.findRequiredViewAsType(source, R.id.live_show_v_speaker_recycler, "field 'mRecyclerViewActiveAudience'", RecyclerView.class);
    target.mImageViewHead = Utils.findRequiredViewAsType(source, R.id.live_show_v_head_image, "field 'mImageViewHead'", ImageView.class);
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.live_show_v_name, "field 'mTextViewName'", TextView.class);
    target.mTextViewOnlineCount = Utils.findRequiredViewAsType(source, R.id.live_show_v_online_count, "field 'mTextViewOnlineCount'", TextView.class);
    // The setting and message check boxes are bound as CheckBox fields and also routed to onClick.
    view = Utils.findRequiredView(source, R.id.live_show_v_setting_check, "field 'mCheckBoxSetting' and method 'onClick'");
    target.mCheckBoxSetting = Utils.castView(view, R.id.live_show_v_setting_check, "field 'mCheckBoxSetting'", CheckBox.class);
    viewSettingCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_show_v_message_check, "field 'mCheckBoxMsg' and method 'onClick'");
    target.mCheckBoxMsg = Utils.castView(view, R.id.live_show_v_message_check, "field 'mCheckBoxMsg'", CheckBox.class);
    viewMessageCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The exit icon has no field; only its view is kept here so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.live_show_v_exit_icon, "method 'onClick'");
    viewExitIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRoomActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomLayout = null;
    target.rootLayout = null;
    target.mEditTextMessage = null;
    target.mRecyclerViewMessage = null;
    target.mRecyclerViewActiveAudience = null;
    target.mImageViewHead = null;
    target.mTextViewName = null;
    target.mTextViewOnlineCount = null;
    target.mCheckBoxSetting = null;
    target.mCheckBoxMsg = null;

    // Listeners are removed from the kept view references, since the activity's fields were nulled
    // just above.
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
    viewSettingCheck.setOnClickListener(null);
    viewSettingCheck = null;
    viewMessageCheck.setOnClickListener(null);
    viewMessageCheck = null;
    viewExitIcon.setOnClickListener(null);
    viewExitIcon = null;
  }
}
