/*
 * Recorded-video playback controls whose pause check box is driven from code: showPaused checks it
 * and showPlaying unchecks it, so checked means paused.
 */
package com.wellavik.livebroadcast.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.wellavik.livebroadcast.ui.room.watch.player.ijkplayer.media.BaseController;
import com.wellavik.livebroadcast.ui.room.watch.player.ijkplayer.media.MediaControl;
import com.pridalin.mall.R;

/**
 * 录播媒体播放控制。
 */

public class RecordMediaControllerView extends BaseController implements MediaControl {

    private CheckBox pauseCheckBox;

    public RecordMediaControllerView(Context context) {
        super(context);
        initView();
    }

    public RecordMediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.record_media_controller_view);
        initView();
    }

    private void initView(){
        pauseCheckBox = findViewById(R.id.ctrl_pause);
    }

    public void showPaused() {
        // setChecked does nothing when the box is already in the requested state.
        pauseCheckBox.setChecked(true);
    }

    public void showPlaying() {
        pauseCheckBox.setChecked(false);
    }
}
