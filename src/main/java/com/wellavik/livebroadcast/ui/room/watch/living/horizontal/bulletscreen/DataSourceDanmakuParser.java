/*
 * Reads comments out of the parser's data source and returns them as one collection; a missing
 * source, or data that is not a JSON array, gives an empty collection rather than an error.
 */
package com.wellavik.livebroadcast.ui.room.watch.living.horizontal.bulletscreen;

import org.json.JSONArray;
import org.json.JSONObject;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Turns the loaded AcFun-format data (a JSON array of comments whose text is under "m") into
 * right-to-left scrolling danmakus. Entries without text are skipped.
 */
public class DataSourceDanmakuParser extends BaseDanmakuParser {

    @Override
    protected IDanmakus parse() {
        Danmakus danmakus = new Danmakus();
        if (mDataSource == null || !(mDataSource.data() instanceof JSONArray)) {
            return danmakus;
        }
        JSONArray array = (JSONArray) mDataSource.data();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // An array slot that is not an object, or an object without the "m" key, is skipped;
            // an empty string under "m" still counts as text and yields an empty danmaku.
            String text = item == null ? null : item.optString("m", null);
            if (text != null) {
                // Only the type and text are set, so each danmaku keeps the BaseDanmaku defaults
                // for everything else.
                BaseDanmaku danmaku = new BaseDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
                danmaku.text = text;
                danmakus.addItem(danmaku);
            }
        }
        return danmakus;
    }
}
