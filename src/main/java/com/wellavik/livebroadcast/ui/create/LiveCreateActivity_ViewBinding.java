/*
 * Wires LiveCreateActivity's view fields and click handling to a layout through ButterKnife's
 * Unbinder contract. The constructor looks up every required view, assigns it to the matching
 * activity field, and for seven views also keeps its own reference and installs a debounced
 * listener that forwards to the activity's single onClick(View). unbind() reverses this by
 * clearing the activity's fields, detaching those seven listeners and dropping the references, and
 * it may run only once per instance.
 */
package com.wellavik.livebroadcast.ui.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridalin.mall.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class LiveCreateActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; set by the constructor and nulled by unbind(), which treats the
   * null as its already-unbound marker.
   */
  private LiveCreateActivity target;

  /**
   * Kept only so unbind() can remove the click listener from the cover image; the six view fields
   * below play the same role for their own views.
   */
  private View coverImageView;

  private View addImageView;

  private View rightDateEndView;

  private View willDateStartView;

  private View willDateEndView;

  private View accessCheckView;

  private View saveBtnView;

  @UiThread
  public LiveCreateActivity_ViewBinding(LiveCreateActivity target) {
    // Searches from the window's decor view, so every id below must exist somewhere in the
    // activity's inflated hierarchy; bind after setContentView, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveCreateActivity_ViewBinding(final LiveCreateActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, so the same instance can be cast into the
    // activity field, saved for unbind() and given a listener.
    View view;
    // Each findRequired call throws if the id is absent or the view has another type; the quoted
    // text only names the field in that error message.
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.fount_flowlayout, "field 'flowLayout'", TagFlowLayout.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'titleEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.image_cover_content, "field 'coverImage' and method 'onClick'");
    target.coverImage = Utils.castView(view, R.id.image_cover_content, "field 'coverImage'", ImageView.class);
    coverImageView = view;
    // Debounced, so a repeat click that arrives before the main thread has handled the previous
    // one is ignored; every clickable view here forwards to the same target.onClick, which has to
    // tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_image_plus, "field 'addImageBtn' and method 'onClick'");
    target.addImageBtn = Utils.castView(view, R.id.im_image_plus, "field 'addImageBtn'", TextView.class);
    addImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The CheckBox and the start-time text are bound without listeners; in this group only
    // rightNowTimeEndBtn gets a click handler.
    target.rightNowTimeCheck = Utils.findRequiredViewAsType(source, R.id.lf_start_right_now_check, "field 'rightNowTimeCheck'", CheckBox.class);
    target.rightNowTimeStartBtn = Utils.findRequiredViewAsType(source, R.id.lf_right_date_start, "field 'rightNowTimeStartBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lf_right_date_end, "field 'rightNowTimeEndBtn' and method 'onClick'");
    target.rightNowTimeEndBtn = Utils.castView(view, R.id.lf_right_date_end, "field 'rightNowTimeEndBtn'", TextView.class);
    rightDateEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bookingTimeCheck = Utils.findRequiredViewAsType(source, R.id.lf_start_will_check, "field 'bookingTimeCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.lf_will_date_start, "field 'bookingTimeStartBtn' and method 'onClick'");
    target.bookingTimeStartBtn = Utils.castView(view, R.id.lf_will_date_start, "field 'bookingTimeStartBtn'", TextView.class);
    willDateStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lf_will_date_end, "field 'bookingTimeEndBtn' and method 'onClick'");
    target.bookingTimeEndBtn = Utils.castView(view, R.id.lf_will_date_end, "field 'bookingTimeEndBtn'", TextView.class);
    willDateEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_access, "field 'accessCheck' and method 'onClick'");
    target.accessCheck = Utils.castView(view, R.id.checkbox_access, "field 'accessCheck'", CheckBox.class);
    accessCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.accessEdit = Utils.findRequiredViewAsType(source, R.id.edit_access, "field 'accessEdit'", EditText.class);
    target.hScreenCheck = Utils.findRequiredViewAsType(source, R.id.lf_h_screen, "field 'hScreenCheck'", CheckBox.class);
    target.vScreenCheck = Utils.findRequiredViewAsType(source, R.id.lf_v_screen, "field 'vScreenCheck'", CheckBox.class);
    target.introduceEdit = Utils.findRequiredViewAsType(source, R.id.edit_introduct, "field 'introduceEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.lf_save_btn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.lf_save_btn, "field 'saveBtn'", TextView.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mLayoutOption is bound as a plain View with no cast, while mLayoutRoot must be a ViewGroup.
    target.mLayoutOption = Utils.findRequiredView(source, R.id.layout_option, "field 'mLayoutOption'");
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_config, "field 'mLayoutRoot'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field nulled before anything is cleared, so a second
    // unbind() call hits the null check and throws instead of clearing twice.
    LiveCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
    target.titleEdit = null;
    target.coverImage = null;
    target.addImageBtn = null;
    target.rightNowTimeCheck = null;
    target.rightNowTimeStartBtn = null;
    target.rightNowTimeEndBtn = null;
    target.bookingTimeCheck = null;
    target.bookingTimeStartBtn = null;
    target.bookingTimeEndBtn = null;
    target.accessCheck = null;
    target.accessEdit = null;
    target.hScreenCheck = null;
    target.vScreenCheck = null;
    target.introduceEdit = null;
    target.saveBtn = null;
    target.mLayoutOption = null;
    target.mLayoutRoot = null;

    // Removing each listener drops the anonymous class's hold on the activity through its captured
    // target, and nulling the field releases the view itself.
    coverImageView.setOnClickListener(null);
    coverImageView = null;
    addImageView.setOnClickListener(null);
    addImageView = null;
    rightDateEndView.setOnClickListener(null);
    rightDateEndView = null;
    willDateStartView.setOnClickListener(null);
    willDateStartView = null;
    willDateEndView.setOnClickListener(null);
    willDateEndView = null;
    accessCheckView.setOnClickListener(null);
    accessCheckView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
