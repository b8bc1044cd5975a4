/*
 * Plays one live stream URL in an IjkVideoView inside a fragment. newInstance stores the URL in
 * the arguments. initViews attaches whatever media controller was set beforehand and loads the
 * URI. The player listeners pass the prepared event to the view and the completion event to the
 * controller. Playback pauses when the fragment stops, restarts on the next resume and stops when
 * the view is destroyed.
 */
package com.wellavik.livebroadcast.ui.room.watch.player;

import android.net.Uri;
import android.os.Bundle;

import butterknife.BindView;

import com.wellavik.livebroadcast.common.BaseFragment;
import com.wellavik.livebroadcast.ui.room.watch.player.ijkplayer.media.IjkVideoView;
import com.wellavik.livebroadcast.ui.widget.LiveMediaControllerView;
import com.pridalin.mall.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LiveIJKPlayerFragment  extends BaseFragment {

    public static String TAG = LiveIJKPlayerFragment.class.getSimpleName();

    /**
     * A null url is stored as it is; initViews then shows a toast saying the broadcast has not
     * started and loads nothing.
     */
    public static LiveIJKPlayerFragment newInstance(String url) {
        LiveIJKPlayerFragment fragment = new LiveIJKPlayerFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_live_ijk_player;
    }


    @BindView(R.id.live_ijk_video_view)
    IjkVideoView videoView;

    private LiveMediaControllerView mediaController;

    /**
     * onStop sets this and onResume clears it, so onResume restarts only playback that onStop
     * paused, never on the first resume.
     */
    private boolean wasStopped = false;

    @Override
    public void initViews(Bundle saveInstanceState) {
        // The native player libraries are loaded before the video view is given a URI.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        // The controller has to be set through setMediaController before initViews runs; otherwise
        // null is passed here.
        videoView.setMediaController(getMediaController());
        if (getArguments().getString("url") != null){
            videoView.setVideoURI(Uri.parse(getArguments().getString("url")));
        }else {
            getAppStore().showToast("直播尚未开始，敬请期待");
        }

        setPlayerListeners();
    }

    @Override
    public void initData(Bundle saveInstanceState) {

    }



    private void setPlayerListeners(){
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mediaPlayer) {
                videoView.onVideoPrepared();
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mediaPlayer) {
                // 播放器播放完毕; the portrait room plays without a controller
                if (getMediaController() != null) {
                    getMediaController().onPlaybackCompleted();
                }
            }
        });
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
        // Example: the app goes to the background, onStop pauses and sets the flag, and on return
        // the view is not playing, so it starts again and the flag resets.
        if (!videoView.isPlaying() && wasStopped) {
            videoView.start();
            wasStopped = false;
        }
    }

    @Override
    public void onDestroyView() {
        // 释放播放器
        if (videoView != null) {
            // The null check covers a view that was never bound.
            videoView.stopPlayback();
        }
        super.onDestroyView();
    }


    public LiveMediaControllerView getMediaController() {
        return mediaController;
    }

    public void setMediaController(LiveMediaControllerView mediaController) {
        this.mediaController = mediaController;
    }
}
