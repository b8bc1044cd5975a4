// Stand-in for DanmakuFlameMaster (master.flame.danmaku, a bullet-comment renderer, not served by any
// registry): only the members the app calls.
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {

    void load(InputStream in) throws IllegalDataException;

    IDataSource<?> getDataSource();
}
