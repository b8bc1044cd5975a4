/*
 * Binds WelcomeActivity's pager and start button to views found by id and routes the button's
 * debounced click to target.click(); unbind() reverses those assignments. The one-argument
 * constructor searches the activity's decor view.
 */
package com.pridalin.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View startButtonView;

  @UiThread public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.wh_act_welcome_vp, "field 'vp'",
        ViewPager.class);
    // The same view fills imgBtn and receives the click listener, so it is kept in startButtonView
    // to detach the listener in unbind.
    View view = Utils.findRequiredView(source, R.id.wh_act_welcome_imgbtn_start,
        "field 'imgBtn' and method 'click'");
    target.imgBtn = Utils.castView(view, R.id.wh_act_welcome_imgbtn_start, "field 'imgBtn'",
        ImageButton.class);
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.click();
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because the first call clears target.
   */
  @Override @CallSuper public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.imgBtn = null;

    startButtonView.setOnClickListener(null);
    startButtonView = null;
  }
}
