// Stand-in for DanmakuFlameMaster (master.flame.danmaku, a bullet-comment renderer, not served by any
// registry): only the members the app calls.
package master.flame.danmaku.danmaku.loader.android;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

/** Reads a JSON array of comments from the stream. */
class AcFunDanmakuLoader implements ILoader {

    private IDataSource<JSONArray> dataSource;

    @Override
    public void load(InputStream in) throws IllegalDataException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            final JSONArray array = new JSONArray(out.toString("UTF-8"));
            dataSource = new IDataSource<JSONArray>() {
                @Override
                public JSONArray data() {
                    return array;
                }
            };
        } catch (IOException | JSONException e) {
            throw new IllegalDataException(e);
        }
    }

    @Override
    public IDataSource<JSONArray> getDataSource() {
        return dataSource;
    }
}
