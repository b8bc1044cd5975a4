/*
 * Connects MyFragment's view fields to the views of an inflated layout, and clears them again. The
 * constructor looks up each view by id under the given root and casts it to the field's type. The
 * lookup helper fails when a view is absent or of the wrong type, naming the field in its message.
 * unbind nulls the same nine fields and drops its reference to the fragment, so a second unbind
 * throws.
 */
package com.wellavik.livebroadcast.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridalin.mall.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so that unbind can reach the fragment. Null means the bindings were already cleared.
   */
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // The string names the field for the lookup helper's error message.
    target.mTextViewUserName = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'mTextViewUserName'", TextView.class);
    target.mTextViewRoomNum = Utils.findRequiredViewAsType(source, R.id.my_room_num, "field 'mTextViewRoomNum'", TextView.class);
    target.mImageViewIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'mImageViewIcon'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshview, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler, "field 'recyclerView'", RecyclerView.class);
    target.sortRadioGroup = Utils.findRequiredViewAsType(source, R.id.my_radiogroup, "field 'sortRadioGroup'", RadioGroup.class);
    target.leftRadio = Utils.findRequiredViewAsType(source, R.id.my_radio_left, "field 'leftRadio'", RadioButton.class);
    target.rightRadio = Utils.findRequiredViewAsType(source, R.id.my_radio_right, "field 'rightRadio'", RadioButton.class);
    target.myText = Utils.findRequiredViewAsType(source, R.id.my_text, "field 'myText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // Stops a repeated unbind from running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the fragment holds no views after unbind.
    target.mTextViewUserName = null;
    target.mTextViewRoomNum = null;
    target.mImageViewIcon = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.sortRadioGroup = null;
    target.leftRadio = null;
    target.rightRadio = null;
    target.myText = null;
  }
}
