// Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku, a bullet-comment renderer, not
// served by any registry): a plain View group that keeps the added items and shows each one as a
// line of text in its colour and size, newest last. Nothing scrolls.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends LinearLayout implements IDanmakuView {

    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean prepared;
    private boolean paused;
    private long startTime;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onViewClick(DanmakuView.this);
                }
            }
        });
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        final float density = getResources().getDisplayMetrics().density;
        parser.setDisplayer(new IDisplayer() {
            @Override
            public float getDensity() {
                return density;
            }
        });
        IDanmakus loaded = parser.getDanmakus();
        if (loaded instanceof Danmakus) {
            for (BaseDanmaku item : ((Danmakus) loaded).getItems()) {
                addDanmaku(item);
            }
        }
        prepared = true;
        // Here prepared() runs before prepare returns, on the caller's thread; the library's
        // DanmakuView calls it later from its own drawing thread.
        if (callback != null) {
            callback.prepared();
        }
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void start() {
        startTime = SystemClock.uptimeMillis();
        paused = false;
    }

    @Override
    public long getCurrentTime() {
        return startTime == 0 ? 0 : SystemClock.uptimeMillis() - startTime;
    }

    @Override
    public void addDanmaku(final BaseDanmaku item) {
        TextView line = new TextView(getContext());
        line.setText(item.text);
        line.setTextColor(item.textColor);
        if (item.textSize > 0) {
            line.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.textSize);
        }
        line.setShadowLayer(1f, 0f, 0f, item.textShadowColor);
        line.setPadding(item.padding, item.padding, item.padding, item.padding);
        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    Danmakus tapped = new Danmakus();
                    tapped.addItem(item);
                    clickListener.onDanmakuClick(tapped);
                }
            }
        });
        // The item shows at once here, whatever time was set on it; the library draws it when its
        // timer reaches that time.
        addView(line);
        if (callback != null) {
            callback.danmakuShown(item);
        }
    }

    @Override
    public void hide() {
        // Here the whole view goes GONE; the library's hide only stops drawing the comments and
        // leaves the view's visibility as it was.
        setVisibility(View.GONE);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void release() {
        removeAllViews();
        prepared = false;
        callback = null;
        clickListener = null;
    }
}
