// Stand-in for DanmakuFlameMaster (master.flame.danmaku, a bullet-comment renderer, not served by any
// registry): only the members the app calls.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/**
 * The real renderer's scrolling settings. The stand-in view shows each item as a line of text, so
 * they are accepted and have no effect.
 */
public class DanmakuContext {

    public DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enable) {
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> prevent) {
        return this;
    }
}
