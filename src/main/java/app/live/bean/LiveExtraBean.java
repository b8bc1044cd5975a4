/*
 * Adds an extra block to LiveBaseBean; the LiveExtra type declares no fields of its own.
 */
package app.live.bean;

public class LiveExtraBean extends LiveBaseBean {

    private LiveExtra extra;

    public LiveExtra getExtra() {
        return extra;
    }

    public void setExtra(LiveExtra extra) {
        this.extra = extra;
    }

    public static class LiveExtra {
    }
}
