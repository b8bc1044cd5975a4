// Stand-in for DanmakuFlameMaster (master.flame.danmaku, a bullet-comment renderer, not served by any
// registry): only the members the app calls.
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;

public class DanmakuLoaderFactory {

    public static final String TAG_ACFUN = "acfun";

    /** Returns the loader for the tag, or null for an unknown one. */
    public static ILoader create(String tag) {
        // Only acfun is known here; the library's factory also takes TAG_BILI.
        if (TAG_ACFUN.equalsIgnoreCase(tag)) {
            return new AcFunDanmakuLoader();
        }
        return null;
    }
}
