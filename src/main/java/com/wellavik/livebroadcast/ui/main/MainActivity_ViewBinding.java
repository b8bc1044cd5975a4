/*
 * Assigns MainActivity's five view fields from views looked up by id in the activity's decor view
 * and clears them in unbind. No listeners are bound here. MainActivity's initViews registers its
 * own click and checked-change listeners on these fields, so the binding must run before it.
 */
package com.wellavik.livebroadcast.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellavik.livebroadcast.ui.widget.MyViewPager;
import com.pridalin.mall.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the error
    // names the field.
    target.mRadioButtonLive = Utils.findRequiredViewAsType(source, R.id.radio_live, "field 'mRadioButtonLive'", RadioButton.class);
    target.mRadioButtonMy = Utils.findRequiredViewAsType(source, R.id.radio_my, "field 'mRadioButtonMy'", RadioButton.class);
    target.liveBtn = Utils.findRequiredViewAsType(source, R.id.main_show_layout, "field 'liveBtn'", LinearLayout.class);
    target.mImageViewStartRecord = Utils.findRequiredViewAsType(source, R.id.btn_start_record, "field 'mImageViewStartRecord'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mViewPager'", MyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of passing silently. Nulling the fields drops the activity's
    // references to its views after teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioButtonLive = null;
    target.mRadioButtonMy = null;
    target.liveBtn = null;
    target.mImageViewStartRecord = null;
    target.mViewPager = null;
  }
}
