/*
 * Plays back a recorded broadcast on its own screen. start() puts the review response into the
 * intent under the key "executor", and initViews reads it back to pick the orientation. initViews
 * then turns the status bar black and shows RecordIJKPlayerFragment in the fragment container. The
 * screen has no toolbar.
 */
package com.wellavik.livebroadcast.ui.room.watch.record;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.wellavik.livebroadcast.common.BaseActivity;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.ui.room.watch.player.RecordIJKPlayerFragment;
import com.pridalin.mall.R;

public class ScreenCapActivity extends BaseActivity {
    private RecordIJKPlayerFragment playerFragment;

    public static void start(Context context, LiveReviewResponse review) {
        Intent intent = new Intent(context, ScreenCapActivity.class);
        intent.putExtra("executor", review);
        context.startActivity(intent);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_screen_cap;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The extra must be present and carry enter-room info; getParcelableExtra returns null for
        // a missing key, which would fail on the next line.
        LiveReviewResponse review = getIntent().getParcelableExtra("executor");
        // Level 1 locks portrait and level 2 locks landscape; any other level leaves the
        // orientation unchanged.
        if (review.getEnterRoomInfo().getLevel() == 1) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (review.getEnterRoomInfo().getLevel() == 2) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }

        // The whole extras bundle is passed on, so the fragment reads the review under the same
        // "executor" key.
        playerFragment = RecordIJKPlayerFragment.newInstance(getIntent().getExtras());
        showFragment(playerFragment, RecordIJKPlayerFragment.TAG, false);
    }

    @Override
    protected Integer getToolbarId() {
        // Returns null, so no toolbar id is given to the base activity.
        return null;
    }

    @Override
    protected Integer getContainerId() {
        return R.id.fragmentContainer;
    }
}
