/*
 * Shows a viewer a DialogFragment with another user's avatar, nickname and a close button.
 * showWithInfo stores the avatar URL and nickname in fields before showing the fragment, and
 * onCreateView binds them to the views, so both have to be set before the view is created.
 * onResume sets the window width to half the screen.
 */
package com.wellavik.livebroadcast.ui.room.watch.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridalin.mall.R;
import com.pridalin.mall.global.SPMobileApplication;

/**
 * 用户信息弹出框
 */

public class PersonalInfoDialog extends DialogFragment{

    private View rootView;
    private ImageButton closeButton;
    private SimpleDraweeView headPic;
    private TextView nameView;

    private String headUrl;
    private String nickname;

    public static String TAG = "PersonalInfoDialog";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dialog_watch_info, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉 Dialog 的标题
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        initViews(rootView);

        return rootView;
    }

    /**
     * 绑定监听
     */
    private void initViews(View rootView) {
        //查看视图
        closeButton = rootView.findViewById(R.id.personal_info_close_btn);
        headPic = rootView.findViewById(R.id.personal_info_head);
        nameView = rootView.findViewById(R.id.personal_info_name);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // This reads the fields set by showWithInfo; if the fragment is shown any other way, they
        // are still null here.
        SPMobileApplication.getInstance().getImageLoader()
                .displayUrl(headPic, headUrl, null);
        nameView.setText(nickname);
    }

    public void showWithInfo(FragmentManager fragmentManager, String tag, String headUrl, String nickname) {
        this.headUrl = headUrl;
        this.nickname = nickname;
        show(fragmentManager, tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取dialog对象
        Window window = getDialog().getWindow();
        //获取屏幕宽高
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        //获取对话框当前参数值
        WindowManager.LayoutParams params = window.getAttributes();
        //宽度占屏幕的一半大小
        params.width = (int) (display.getWidth() * 0.5);
        // The width is applied on each resume with no orientation check, so a 1080-pixel-wide
        // screen gives 540 and a 1920-pixel landscape width gives 960.
        window.setAttributes(params);
    }
}
