// Stand-in for DanmakuFlameMaster (master.flame.danmaku, a bullet-comment renderer, not served by any
// registry): only the members the app calls.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;

public abstract class BaseDanmakuParser {

    protected IDataSource<?> mDataSource;
    private IDisplayer displayer;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    /** Set by the view that prepares this parser. */
    public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }

    public IDisplayer getDisplayer() {
        return displayer;
    }

    protected abstract IDanmakus parse();

    /** Parses once for the view that prepares this parser. */
    public IDanmakus getDanmakus() {
        // Parses on every call here; the library's getDanmakus keeps the first result and returns
        // it again.
        return parse();
    }
}
