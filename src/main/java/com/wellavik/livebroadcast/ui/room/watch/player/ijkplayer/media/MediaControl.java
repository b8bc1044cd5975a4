package com.wellavik.livebroadcast.ui.room.watch.player.ijkplayer.media;

/**
 * What an IjkVideoView tells the controller attached to it.
 */
public interface MediaControl {

    /**
     * The video view the controller's buttons act on.
     */
    void setMediaPlayer(IjkVideoView player);

    /**
     * Playback started after the video was prepared.
     */
    void onPlaying();

    /**
     * The source played to its end.
     */
    void onPlaybackCompleted();
}
