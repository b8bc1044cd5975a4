/*
 * Wires SearchActivity to its layout. The constructor looks up four required views by id, casts
 * them into the activity's fields, and attaches debouncing click listeners that call searchBtn and
 * backClick. unbind undoes all of this and may run only once, since a second call throws.
 */
package com.wellavik.livebroadcast.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridalin.mall.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View searchButtonView;

  private View backButtonView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type throws at once, and the field description is
    // used in the message.
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.hotLayout = Utils.findRequiredViewAsType(source, R.id.search_hot_layout, "field 'hotLayout'", LinearLayout.class);
    target.hotFlowLayout = Utils.findRequiredViewAsType(source, R.id.search_flowlayout, "field 'hotFlowLayout'", TagFlowLayout.class);
    target.resultRecycler = Utils.findRequiredViewAsType(source, R.id.search_result_recycler, "field 'resultRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_search_btn, "method 'searchBtn'");
    searchButtonView = view;
    // The debouncing listener ignores a click that comes right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_back_btn, "method 'backClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A null target means unbind has already run, so the second call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.hotLayout = null;
    target.hotFlowLayout = null;
    target.resultRecycler = null;

    // Listeners are removed and references dropped, so the buttons no longer hold the activity.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
