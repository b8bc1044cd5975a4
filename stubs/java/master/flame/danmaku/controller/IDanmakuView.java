// Stand-in for DanmakuFlameMaster (master.flame.danmaku, a bullet-comment renderer, not served by any
// registry): only the members the app calls.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    void setCallback(DrawHandler.Callback callback);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void enableDanmakuDrawingCache(boolean enable);

    void start();

    long getCurrentTime();

    void addDanmaku(BaseDanmaku item);

    void hide();

    void show();

    boolean isPrepared();

    void pause();

    boolean isPaused();

    void resume();

    void release();

    interface OnDanmakuClickListener {
        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onViewClick(IDanmakuView view);
    }
}
