/*
 * Hosts a controller layout and forwards clicks on its pause box to the IjkVideoView given through
 * setMediaPlayer; onPlaying and onPlaybackCompleted move the box back into step with playback.
 */
package com.wellavik.livebroadcast.ui.room.watch.player.ijkplayer.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.pridalin.mall.R;

/**
 * Base of the media controllers: inflates the given layout into itself and lets its pause box
 * (ctrl_pause, checked = paused) pause and resume the attached video view.
 */
public class BaseController extends FrameLayout {

    private IjkVideoView player;
    private CheckBox pauseBox;

    /**
     * This form inflates no layout, so pauseBox stays null and the pause box methods below do
     * nothing.
     */
    public BaseController(Context context) {
        super(context);
    }

    public BaseController(Context context, AttributeSet attrs, Integer layoutRes) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        // The layout need not contain ctrl_pause; without it the controller shows its layout but
        // never pauses anything.
        pauseBox = findViewById(R.id.ctrl_pause);
        if (pauseBox != null) {
            pauseBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before setMediaPlayer are ignored, though the box itself still
                    // toggles.
                    if (player == null) {
                        return;
                    }
                    // A CheckBox flips its checked state before the click listener runs, so
                    // isChecked already holds the new state: ticked means the user just asked to
                    // pause.
                    if (pauseBox.isChecked()) {
                        player.pause();
                    } else {
                        player.start();
                    }
                }
            });
        }
    }

    public void setMediaPlayer(IjkVideoView player) {
        this.player = player;
    }

    public void onPlaying() {
        if (pauseBox != null) {
            pauseBox.setChecked(false);
        }
    }

    public void onPlaybackCompleted() {
        if (pauseBox != null) {
            pauseBox.setChecked(true);
        }
    }
}
