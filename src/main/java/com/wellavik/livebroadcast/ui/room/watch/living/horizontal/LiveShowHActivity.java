/*
 * Hosts the landscape live-watching screen as a single LiveShowHFragment. launch packs an
 * EnterRoomInfo under the "executor" key. initViews then hands the whole extras bundle to the
 * fragment, which reads that same key. The screen has no toolbar.
 */
package com.wellavik.livebroadcast.ui.room.watch.living.horizontal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavik.livebroadcast.common.BaseActivity;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;
import com.pridalin.mall.R;

public class LiveShowHActivity extends BaseActivity {
    public static final String TAG = "LiveShowHActivity";

    private LiveShowHFragment fragment;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_live_show;
    }

    @Override
    protected Integer getToolbarId() {
        // Null gives BaseActivity no toolbar id for this screen.
        return null;
    }

    @Override
    protected Integer getContainerId() {
        return R.id.fragmentContainer;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        fragment = LiveShowHFragment.newInstance(getIntent().getExtras());
        showFragment(fragment, LiveShowHFragment.FRAGMENT_TAG, false);
    }

    public static void launch(Context context, EnterRoomInfo info) {
        final Intent intent = new Intent(context, LiveShowHActivity.class);
        intent.putExtra("executor", info);
        context.startActivity(intent);
    }
}
