// Stand-in for DanmakuFlameMaster (master.flame.danmaku, a bullet-comment renderer, not served by any
// registry): only the members the app calls.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {

    /**
     * Kept in insertion order here; the library's Danmakus sorts its items by time.
     */
    private final List<BaseDanmaku> items = new ArrayList<>();

    public void addItem(BaseDanmaku item) {
        items.add(item);
    }

    public List<BaseDanmaku> getItems() {
        return items;
    }

    @Override
    public BaseDanmaku last() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }
}
