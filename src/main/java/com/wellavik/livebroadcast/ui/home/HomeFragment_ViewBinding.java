/*
 * Binds HomeFragment's four view fields to views found by id in the inflated layout, and clears
 * them on unbind. The constructor stores the fragment so that unbind can null the same fields.
 * unbind clears the stored reference first, so a second call throws IllegalStateException.
 */
package com.wellavik.livebroadcast.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridalin.mall.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // is used in that message.
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.home_edit, "field 'searchEdit'", EditText.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.home_search_btn, "field 'searchBtn'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshview, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.searchBtn = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
