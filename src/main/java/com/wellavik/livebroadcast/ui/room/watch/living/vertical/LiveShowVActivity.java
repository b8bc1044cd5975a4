/*
 * Opens the vertical live-watch screen. start packs an EnterRoomInfo into an Intent, and initViews
 * passes the Intent's extras unchanged to a LiveShowVFragment shown in the fragment container, so
 * all room logic lives in the fragment.
 */
package com.wellavik.livebroadcast.ui.room.watch.living.vertical;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavik.livebroadcast.common.BaseActivity;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;
import com.pridalin.mall.R;

/**
 * 观看竖屏视频
 */
public class LiveShowVActivity extends BaseActivity {
    public static final String TAG = "LiveShowVActivity";
    private LiveShowVFragment fragment;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_live_show;
    }

    @Override
    protected Integer getToolbarId() {
        return null;
    }

    @Override
    protected Integer getContainerId() {
        return R.id.fragmentContainer;
    }

    public static void start(Context context, EnterRoomInfo info) {
        Intent intent = new Intent(context, LiveShowVActivity.class);
        // The fragment reads the room back with getParcelable under this same "executor" key, so
        // the two must stay in step.
        intent.putExtra("executor",info);
        context.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        fragment = LiveShowVFragment.newInstance(getIntent().getExtras());
        showFragment(fragment, LiveShowVFragment.TAG, false);
    }
}
