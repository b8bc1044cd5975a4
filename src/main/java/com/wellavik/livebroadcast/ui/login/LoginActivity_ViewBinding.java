/*
 * Connects LoginActivity's phone and password fields and its loginClick handler to views found by
 * id in the activity's decor view, and undoes that wiring in unbind.
 */
package com.wellavik.livebroadcast.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridalin.mall.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginButton;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.phone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'phone'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'password'", EditText.class);
    // The required lookups throw when an id is missing from the layout, so a removed or renamed
    // view fails at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'loginClick'");
    loginButton = view;
    // The debouncing listener filters out rapid repeated taps, which keeps a double tap from
    // sending two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws. Clearing the fields and the button's listener drops the references
    // to the activity's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.password = null;

    loginButton.setOnClickListener(null);
    loginButton = null;
  }
}
