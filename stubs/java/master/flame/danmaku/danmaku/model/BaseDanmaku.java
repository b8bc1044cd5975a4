// Stand-in for DanmakuFlameMaster (master.flame.danmaku, a bullet-comment renderer, not served by any
// registry): only the members the app calls.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;

    private final int type;
    private long time;

    public CharSequence text;
    public int padding;
    public byte priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public int textShadowColor;

    /**
     * Public here; the library's BaseDanmaku is abstract.
     */
    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
