/*
 * Connects LiveShowVFragment's view fields and click methods to the inflated view tree. The
 * constructor finds each required view by id in source, casts it to the field's type and stores it
 * on the target. The head image, exit icon and inform icon also get debouncing click listeners
 * that call headClick, exitIconClick and informIconClick. unbind reverses this by nulling every
 * field and removing the three listeners, and it may run only once per binding.
 */
package com.wellavik.livebroadcast.ui.room.watch.living.vertical;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridalin.mall.R;

public class LiveShowVFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind. A null value afterwards marks the binding as cleared.
     */
    private LiveShowVFragment target;

    /**
     * These three references are kept only so that unbind can detach the click listeners set on
     * these views.
     */
    private View headImageView;
    private View exitIconView;
    private View informIconView;

    @UiThread
    public LiveShowVFragment_ViewBinding(final LiveShowVFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is not found in source or the view has another
        // type. The description string names the field in that error.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.live_show_v_layout, "field 'rootLayout'", RelativeLayout.class);
        target.infoLayout = Utils.findRequiredViewAsType(source, R.id.live_show_v_info_layout, "field 'infoLayout'", LinearLayout.class);
        target.anchorName = Utils.findRequiredViewAsType(source, R.id.live_show_v_name, "field 'anchorName'", TextView.class);
        target.onlineCount = Utils.findRequiredViewAsType(source, R.id.live_show_v_online_count, "field 'onlineCount'", TextView.class);
        // For views that also carry a click method, the lookup and the cast are split, so the same
        // View can be kept for its listener. The description names both the field and the method.
        view = Utils.findRequiredView(source, R.id.live_show_v_head_image, "field 'anchorHeadImg' and method 'headClick'");
        target.anchorHeadImg = Utils.castView(view, R.id.live_show_v_head_image, "field 'anchorHeadImg'", SimpleDraweeView.class);
        headImageView = view;
        // DebouncingOnClickListener filters taps that arrive in quick succession before forwarding
        // to the fragment method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.headClick();
            }
        });
        target.speakerRecycler = Utils.findRequiredViewAsType(source, R.id.live_show_v_speaker_recycler, "field 'speakerRecycler'", RecyclerView.class);
        target.liveShowState = Utils.findRequiredViewAsType(source, R.id.live_show_v_state, "field 'liveShowState'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.live_show_v_bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
        target.bulletScreenRecycler = Utils.findRequiredViewAsType(source, R.id.live_show_v_bullet_screen, "field 'bulletScreenRecycler'", RecyclerView.class);
        target.messageEdit = Utils.findRequiredViewAsType(source, R.id.live_show_v_message_edit, "field 'messageEdit'", EditText.class);
        target.messageIcon = Utils.findRequiredViewAsType(source, R.id.live_show_v_message_icon, "field 'messageIcon'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.live_show_v_exit_icon, "field 'exitIcon' and method 'exitIconClick'");
        target.exitIcon = Utils.castView(view, R.id.live_show_v_exit_icon, "field 'exitIcon'", ImageView.class);
        exitIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.exitIconClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.live_show_v_inform_icon, "field 'informIcon' and method 'informIconClick'");
        target.informIcon = Utils.castView(view, R.id.live_show_v_inform_icon, "field 'informIcon'", ImageView.class);
        informIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.informIconClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveShowVFragment target = this.target;
        // A second unbind on the same binding throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the guard above rejects any later call.
        this.target = null;

        // After this the fragment's view fields are null, so fragment code that runs after unbind
        // must not touch them.
        target.rootLayout = null;
        target.infoLayout = null;
        target.anchorName = null;
        target.onlineCount = null;
        target.anchorHeadImg = null;
        target.speakerRecycler = null;
        target.liveShowState = null;
        target.bottomLayout = null;
        target.bulletScreenRecycler = null;
        target.messageEdit = null;
        target.messageIcon = null;
        target.exitIcon = null;
        target.informIcon = null;

        // The anonymous listeners capture target, so removing them stops these views from
        // referencing the fragment.
        headImageView.setOnClickListener(null);
        headImageView = null;
        exitIconView.setOnClickListener(null);
        exitIconView = null;
        informIconView.setOnClickListener(null);
        informIconView = null;
    }
}
