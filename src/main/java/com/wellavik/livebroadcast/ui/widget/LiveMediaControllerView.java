/*
 * Live-stream playback controls made of a pause check box and a seek bar. Neither control acts on
 * playback here; both only notify the OnCtrlClickListener, so the listener must be set before the
 * user touches them.
 */
package com.wellavik.livebroadcast.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.wellavik.livebroadcast.ui.room.watch.player.ijkplayer.media.BaseController;
import com.wellavik.livebroadcast.ui.room.watch.player.ijkplayer.media.MediaControl;
import com.pridalin.mall.R;

public class LiveMediaControllerView extends BaseController implements MediaControl {

    private CheckBox pauseCheckBox;
    private SeekBar seekBar;

    public LiveMediaControllerView(Context context) {
        super(context);
        initView();
    }

    public LiveMediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.live_media_controller_view);
        initView();
    }

    private void initView() {
        pauseCheckBox = findViewById(R.id.ctrl_pause);
        // This fires on every checked change, including changes made with setChecked from code,
        // not only on taps.
        pauseCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCtrlClick();
            }
        });

        seekBar = findViewById(R.id.ctrl_seekbar);
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This runs for each touch event of a gesture (down, move, up), and returning
                // false leaves the seek bar to handle the touch as usual.
                listener.onCtrlClick();
                return false;
            }
        });
    }

    private OnCtrlClickListener listener;

    public void setOnCtrlClickListener(OnCtrlClickListener listener) {
        this.listener = listener;
    }

    public interface OnCtrlClickListener {
        void onCtrlClick();
    }
}
