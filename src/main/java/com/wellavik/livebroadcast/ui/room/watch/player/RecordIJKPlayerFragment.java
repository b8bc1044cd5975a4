/*
 * Plays a recorded broadcast made of several clips, taken from a LiveReviewResponse in the
 * arguments, starting with the first clip. When a clip ends, the completion listener moves through
 * the popup adapter's list to the next clip. After the last clip the controller shows the paused
 * state. A checkbox opens a horizontal popup list of clips. Picking a clip switches playback to it
 * and stores its position in currentIndex, which the completion listener then reads. In landscape
 * the system bars stay hidden, and the exit icon asks for confirmation before it finishes the
 * activity.
 */
package com.wellavik.livebroadcast.ui.room.watch.player;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellavik.livebroadcast.common.BaseFragment;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.ui.room.watch.player.ijkplayer.media.IjkVideoView;
import com.wellavik.livebroadcast.ui.widget.ConfirmDialog;
import com.wellavik.livebroadcast.ui.widget.RecordMediaControllerView;
import com.wellavik.livebroadcast.utils.PopupLocationUtils;
import com.wellavik.livebroadcast.utils.ScreenUtils;
import com.pridalin.mall.R;

import app.listener.ItemClickListener;

import app.live.adapter.PopupBeforeLiveAdapter;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class RecordIJKPlayerFragment extends BaseFragment {

    public static String TAG = RecordIJKPlayerFragment.class.getSimpleName();

    /**
     * The bundle becomes the arguments unchanged; initViews expects a LiveReviewResponse under the
     * "executor" key.
     */
    public static RecordIJKPlayerFragment newInstance(Bundle bundle) {
        RecordIJKPlayerFragment fragment = new RecordIJKPlayerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_record_ijk_player;
    }


    @BindView(R.id.ijk_video_view)
    IjkVideoView videoView;
    @BindView(R.id.record_media_ctrl)
    RecordMediaControllerView recordMediaControllerView;
    @BindView(R.id.record_list_icon)
    CheckBox listIcon;

    private View decorView;

    private boolean wasStopped = false;

    private boolean autoPlay = true;

    private LiveReviewResponse reviewResponse;


    private View popupView;
    private PopupWindow popupWindow;
    private RecyclerView popupRecycler;

    private PopupBeforeLiveAdapter popupAdapter;
    /**
     * Position in popupAdapter of the clip now playing. The popup item click sets it and the
     * completion listener reads it and moves it on. Its default of 0 matches the first clip, which
     * initViews loads.
     */
    private int currentIndex;

    private ConfirmDialog wifiDialog;
    private ConfirmDialog exitDialog;


    @Override
    public void initViews(Bundle savedInstanceState) {
        reviewResponse = getArguments().getParcelable("executor");
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        videoView.setMediaController(recordMediaControllerView);
        // The review's before-live list must hold at least one entry, because clip 0 is loaded
        // directly.
        videoView.setVideoURI(Uri.parse(reviewResponse.getBeforeLiveList().get(0).getUrl()));
        initListeners();
        initPopup(reviewResponse);
        // This must run after initListeners, which assigns decorView, so that hideSystemUi has a
        // view to act on.
        hideSystemUi();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initListeners() {
        decorView = getActivity().getWindow().getDecorView();
        // Whenever the system bars show again, they are hidden again; this has an effect only in
        // landscape.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemUi();
            }
        });

        // The checkbox follows the popup: checking it shows the popup, unchecking it dismisses it,
        // and the popup's dismiss listener unchecks the box.
        listIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showPopup(buttonView);
                } else {
                    dismissPopup();
                }
            }
        });

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mediaPlayer) {

                videoView.onVideoPrepared();
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mediaPlayer) {
                // 播放器播放完毕
                if (currentIndex + 1 != popupAdapter.getItemCount()) {
                    // The current player is stopped before the next URI is loaded into the same
                    // view.
                    videoView.stopPlayback();
                    videoView.setVideoURI(Uri.parse(popupAdapter.getItem(currentIndex + 1).getUrl()));
                    videoView.start();
                    currentIndex += 1;
                } else {
                    // 显示paused状态
                    recordMediaControllerView.showPaused();
                }
            }
        });

    }

    private void initPopup(LiveReviewResponse review) {

        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_before, null);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                ScreenUtils.dp2px(95));
        popupView.setLayoutParams(lp);

        popupRecycler = popupView.findViewById(R.id.popup_before_recycler);
        FrameLayout popupLayout = popupView.findViewById(R.id.popup_layout);

        popupAdapter = new PopupBeforeLiveAdapter(getImageLoader());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        popupRecycler.setLayoutManager(layoutManager);
        popupRecycler.setAdapter(popupAdapter);

        // The adapter holds the same list that initViews started from, so adapter positions match
        // currentIndex.
        popupAdapter.setNewData(review.getBeforeLiveList());

        popupRecycler.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The index is updated first so that the completion listener continues from the
                // clip that was picked.
                currentIndex = position;
                videoView.stopPlayback();
                videoView.setVideoURI(Uri.parse(popupAdapter.getItem(position).getUrl()));
                videoView.start();
                // Dismissing fires the dismiss listener, which unchecks listIcon. The dismissPopup
                // call that follows finds the popup already closed and does nothing.
                popupWindow.dismiss();
                recordMediaControllerView.showPlaying();


            }
        });

        // A tap on the popup's root layout, outside the list items, closes the popup.
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(popupView, ScreenUtils.dp2px(336), ScreenUtils.dp2px(105));
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        // This runs however the popup closes (item pick, outside tap or layout tap), so the
        // checkbox is always reset to unchecked.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopup();
                listIcon.setChecked(false);
            }
        });

    }

    private void showPopup(View parent) {
        // The guard stops a popup that is already visible from being shown a second time. The
        // first two values from calculateLocation are used as the x and y positions.
        if (!popupWindow.isShowing()) {
            int[] offset = PopupLocationUtils.calculateLocation(parent, popupWindow);
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, offset[0], offset[1]);
        }
    }


    private void dismissPopup() {
        // Does nothing when the popup is not showing, which is the case when the dismiss listener
        // calls it after a dismiss.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void hideSystemUi() {
        // Only landscape is handled; in other orientations the current flags are left as they are.
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void showExitDialog() {
        // The dialog and its listener are built on the first exit click and reused on later ones.
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(getActivity(), "退出提示", "是否退出当前直播？", "取消", "确定");
            exitDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    getActivity().finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Repeated taps do not stack a second copy of the dialog.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }
    private void resetState() {
    }

    private void showWifiDialog() {
        // Built once and then reused; confirm resumes playback and cancel finishes the activity.
        if (wifiDialog == null) {
            wifiDialog = new ConfirmDialog(getActivity(), "温馨提示", "当前属于非WIFI环境下，您确定要继续观看吗，您确定要继续观看吗？", "退出", "继续");
            wifiDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    videoView.start();
                }

                @Override
                public void onCancel() {
                    getActivity().finish();
                }
            });
        }
        if (!wifiDialog.isShowing()) {
            wifiDialog.show();
        }
    }

    @OnClick(R.id.record_exit_icon)
    void exitClick() {
        showExitDialog();
    }



    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts only after an onStop, so the first resume does not start it here.
        if (!videoView.isPlaying() && wasStopped) {
            videoView.start();
            wasStopped = false;
        }
    }

    @Override
    public void onDestroyView() {
        // 释放播放器
        if (videoView != null) {
            // The player is stopped before the base class tears down the view.
            videoView.stopPlayback();
        }
        super.onDestroyView();
    }

}
