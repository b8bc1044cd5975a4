// Stand-in for DanmakuFlameMaster (master.flame.danmaku, a bullet-comment renderer, not served by any
// registry): only the members the app calls.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    /** Drawing events of a danmaku view; prepared() comes once prepare() has loaded the parser. */
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
