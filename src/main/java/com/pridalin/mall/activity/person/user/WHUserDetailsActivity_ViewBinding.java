/*
 * Binds WHUserDetailsActivity with ButterKnife: it looks up the nickname and phone TextViews and
 * routes clicks on the nickname row and the submit button to target.click through debouncing
 * listeners. unbind reverses this by clearing the target's fields and both listeners, and may run
 * only once.
 */
package com.pridalin.mall.activity.person.user;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridalin.mall.R;

public class WHUserDetailsActivity_ViewBinding implements Unbinder {
  private WHUserDetailsActivity target;

  private View viewNickGroup;

  private View viewSubmit;

  @UiThread
  public WHUserDetailsActivity_ViewBinding(WHUserDetailsActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WHUserDetailsActivity_ViewBinding(final WHUserDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout; the quoted text names the
    // field in that error.
    target.nickName = Utils.findRequiredViewAsType(source, R.id.wh_act_user_detail_nick_value, "field 'nickName'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.wh_act_user_detail_phone_number, "field 'phoneNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wh_act_user_detail_nick_group, "method 'click'");
    viewNickGroup = view;
    // DebouncingOnClickListener drops taps that follow one already being handled, so a quick
    // double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.wh_act_user_detail_submit, "method 'click'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WHUserDetailsActivity target = this.target;
    // target is set to null below, so a second unbind fails here instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickName = null;
    target.phoneNumber = null;

    // The listeners are removed and the views dropped so the binding no longer points at the
    // activity's views.
    viewNickGroup.setOnClickListener(null);
    viewNickGroup = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
