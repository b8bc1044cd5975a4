/*
 * Shows the broadcaster a fragment-backed dialog with one viewer's avatar and name, plus buttons
 * to mute or unmute that viewer. showDialog stores the user in a field and, as JSON, in the
 * fragment arguments, then shows the fragment. onCreateDialog builds the window, finds the views
 * and binds the user, reading it back from the arguments when the field is empty. Button clicks go
 * to the hosting activity through its RoomPublisherView interface, and the dialog then closes.
 */
package com.wellavik.livebroadcast.ui.room.record.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellavik.livebroadcast.entity.UserSummary;
import com.wellavik.livebroadcast.ui.room.record.RoomPublisherContract;
import com.wellavik.livebroadcast.utils.JsonUtils;
import com.pridalin.mall.R;
import com.pridalin.mall.global.SPMobileApplication;

public class PersonalInfoDialog extends DialogFragment {


    private ImageButton closeButton;
    private SimpleDraweeView headPic;

    UserSummary user;
    private RoomPublisherContract.RoomPublisherView callback;
    private TextView nameView;
    private Button shutUpButton;
    private Button noShutUpButton;
    private TextView infoLabel1;
    private TextView infoLabel2;
    private TextView infoLabel3;
    private TextView infoLabel4;
    private TextView infoLabel5;
    private Button extraButton1;
    private Button extraButton2;

    public static String TAG = "PersonalInfoDialog";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The hosting activity is the only callback target, so any activity that shows this dialog
        // must implement RoomPublisherContract.RoomPublisherView, or this cast throws
        // ClassCastException.
        callback = (RoomPublisherContract.RoomPublisherView) getActivity();
        Dialog dialog = new Dialog(getActivity(), R.style.vve_dialog);
        // The feature request has to come before setContentView two lines below, because Android
        // rejects a window feature request once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉 Dialog 的标题
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(R.layout.fragment_dialog_personal_info);

        // Views are looked up before bindData runs, since bindData writes into headPic and
        // nameView and sets listeners on the two buttons found here.
        initViews(dialog);
        // user is set by showDialog; a dialog the system recreates (e.g. after a rotation)
        // takes the user back from the arguments that showDialog wrote.
        if (user == null && getArguments() != null) {
            user = JsonUtils.fromJson(getArguments().getString("user"), UserSummary.class);
        }
        // bindData needs a non-null user here, given either by showDialog or restored from the
        // arguments just above.
        bindData(user);

        return dialog;
    }

    /**
     * 绑定监听
     * @param dialog
     */
    private void initViews(Dialog dialog) {
        //查看视图
        closeButton = dialog.findViewById(R.id.personal_info_close_btn);
        headPic = dialog.findViewById(R.id.personal_info_head_pic);
        nameView = dialog.findViewById(R.id.personal_info_name);
        shutUpButton = dialog.findViewById(R.id.personal_info_shut_up);
        noShutUpButton = dialog.findViewById(R.id.personal_info_noshut_up);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss closes the dialog even after the activity has saved its
                // state, where plain dismiss would throw IllegalStateException.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * The user is stored before show so that onCreateDialog can bind it, and in the arguments for
     * a recreated dialog.
     */
    public void showDialog(FragmentManager manager, String tag, UserSummary user) {
        this.user = user;
        Bundle args = new Bundle();
        // onCreateDialog parses the JSON stored under the key "user" using that same key, so the
        // two keys have to match.
        args.putString("user", JsonUtils.toJson(user));
        setArguments(args);
        super.show(manager, tag);
    }

    /**
     * 绑定数据
     * @param user
     */
    private void bindData(final UserSummary user) {
        // The avatar URL and name come from the same UserSummary instance that the button
        // listeners below capture and report.
        SPMobileApplication.getInstance().getImageLoader().displayUrl(headPic, user.getUserIcon(), null);
        nameView.setText(user.getUsername());

        shutUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shutUpButton reports the user through onMuteUser, and noShutUpButton reports
                // it through onUnmuteUser; both then close the dialog.
                callback.onMuteUser(user);
                dismissAllowingStateLoss();
            }
        });

        noShutUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onUnmuteUser(user);
                dismissAllowingStateLoss();
            }
        });
    }

}
