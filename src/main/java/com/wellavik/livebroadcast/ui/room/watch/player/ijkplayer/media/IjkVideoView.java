/*
 * Owns at most one IjkMediaPlayer at a time: setVideoURI releases the old one and prepares a new
 * one asynchronously, the prepared flag gates start, and both callbacks are filtered so events
 * from a replaced player never reach the outer listeners. Preparing does not start playback by
 * itself; it only sets prepared and calls the outer listener, and playback begins when start or
 * onVideoPrepared is called.
 */
package com.wellavik.livebroadcast.ui.room.watch.player.ijkplayer.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.IOException;

import network.ServerRedirect;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one URI through an IjkMediaPlayer. Each setVideoURI opens a new player and prepares it;
 * onVideoPrepared starts playback and tells the attached controller.
 */
public class IjkVideoView extends FrameLayout {

    private static final String TAG = "IjkVideoView";

    private IMediaPlayer mediaPlayer;
    private MediaControl mediaController;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    /**
     * True only once the current player has finished preparing; it is reset on each setVideoURI,
     * so start does nothing until the new source is ready.
     */
    private boolean prepared;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null controller leaves the view without one.
     */
    public void setMediaController(MediaControl controller) {
        this.mediaController = controller;
        if (controller != null) {
            // The controller gets a back reference to this view so its buttons can call pause and
            // start here.
            controller.setMediaPlayer(this);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setVideoURI(Uri uri) {
        // The old player is released before the new one is made, so two sources never play at
        // once.
        release();
        prepared = false;
        final IMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // mp is compared with the current player so that a late prepared callback from a
                // released or replaced player is dropped instead of marking the new source ready.
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // The same identity filter as for preparing: completion of an old player is not
                // passed on.
                if (mp == mediaPlayer && onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        try {
            // The player opens the string that ServerRedirect.rewrite returns for this URI, not
            // the URI as given.
            player.setDataSource(ServerRedirect.rewrite(uri.toString()));
        } catch (IOException e) {
            Log.w(TAG, "cannot play " + uri, e);
            // On IOException the method returns with mediaPlayer still null, so start, pause and
            // isPlaying behave as if nothing were loaded.
            return;
        }
        // mediaPlayer is set before prepareAsync so that the prepared callback passes the identity
        // check above.
        mediaPlayer = player;
        player.prepareAsync();
    }

    /**
     * The prepared video starts playing and the controller shows it playing.
     */
    public void onVideoPrepared() {
        start();
        if (mediaController != null) {
            mediaController.onPlaying();
        }
    }

    public void start() {
        // Calls made before preparation finishes are ignored, not queued.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        // Unlike start, pause does not check prepared.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // After stopping, the player is released and mediaPlayer becomes null, so a new
        // setVideoURI is needed to play again.
        release();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
