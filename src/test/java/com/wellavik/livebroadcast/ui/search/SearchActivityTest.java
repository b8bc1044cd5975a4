/*
 * Drives the live part's search screen under Robolectric against the replacement server. Each test
 * resets the process, logs in as one user and opens search from the home screen; then it checks
 * the rooms in the result list and the intent that tapping a result starts. The helpers share the
 * fields search and results, which open fills, so open must run before searchFor, rooms or
 * tapResult. Hot-tag searches, keyword searches, the no-match toast and the back button are
 * covered.
 */
package com.wellavik.livebroadcast.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridalin.mall.R;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;
import com.wellavik.livebroadcast.entity.LiveRoomInfo;
import com.wellavik.livebroadcast.ui.LiveApp;
import com.wellavik.livebroadcast.ui.main.MainActivity;
import com.wellavik.livebroadcast.ui.room.record.LiveRoomActivity;
import com.wellavik.livebroadcast.ui.room.watch.living.horizontal.LiveShowHActivity;
import com.wellavik.livebroadcast.ui.room.watch.record.ScreenCapActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRunner;
import testsupport.Ui;

@RunWith(AppRunner.class)
public class SearchActivityTest {

    /**
     * Set by open() and read by every other helper; they stay null until a test calls open.
     */
    private SearchActivity search;
    private RecyclerView results;

    @Before
    public void freshProcess() {
        // Runs before each test, so every test's login in open starts from the state that
        // LiveApp.freshProcess leaves.
        LiveApp.freshProcess();
    }

    /** Logs in and opens the search from the home screen's search box or button. */
    private void open(String phone, int searchView) {
        MainActivity main = LiveApp.login(phone);
        main.findViewById(searchView).performClick();
        // Ui.next must hand back the screen the click started; the cast throws ClassCastException
        // if that screen is not a SearchActivity.
        search = (SearchActivity) Ui.next(main);
        results = search.findViewById(R.id.search_result_recycler);
    }

    @SuppressWarnings("unchecked")
    private BaseQuickAdapter<LiveRoomInfo, ?> rooms() {
        // Unchecked cast: the result adapter is taken to hold LiveRoomInfo items, which is what
        // getItem(...).getRoomId() below relies on.
        return (BaseQuickAdapter<LiveRoomInfo, ?>) results.getAdapter();
    }

    private void searchFor(String keyword) {
        ((EditText) search.findViewById(R.id.search_edit)).setText(keyword);
        // Toasts are reset before the click, so a later wait on the latest toast can only see one
        // raised by this search.
        ShadowToast.reset();
        search.findViewById(R.id.search_search_btn).performClick();
        // The hidden hot-tag layout is taken as the sign that an answer arrived. From the second
        // search on it is already hidden, so this wait returns at once; the callers then wait on
        // the list itself.
        Ui.waitFor(() -> !search.findViewById(R.id.search_hot_layout).isShown());
    }

    private Intent tapResult(int position) {
        LiveApp.tap(results, position, 0);
        // peekNextStartedActivity leaves the intent queued, so LiveApp.started can still take it
        // afterwards.
        Ui.waitFor(() -> Shadows.shadowOf(search).peekNextStartedActivity() != null);
        return LiveApp.started(search);
    }

    @Test
    public void hotTagsSearchByCategoryAndATappedResultIsWatched() {
        open(LiveApp.VIEWER, R.id.home_edit);
        TagFlowLayout tags = search.findViewById(R.id.search_flowlayout);
        // The tags load from the server; the fourth one (index 3) is both checked and clicked.
        Ui.waitFor(() -> tags.getChildCount() == 4);
        assertEquals("购物", ((TextView) tags.getChildAt(3)).getText().toString());

        tags.getChildAt(3).performClick();
        // Clicking a tag searches by its category; exactly one room, 504, is expected to match it.
        Ui.waitFor(() -> rooms().getItemCount() == 1);
        assertEquals(View.GONE, search.findViewById(R.id.search_hot_layout).getVisibility());
        assertEquals(504L, rooms().getItem(0).getRoomId().longValue());

        Intent watch = tapResult(0);
        assertEquals(LiveShowHActivity.class.getName(), watch.getComponent().getClassName());
        // The watch screen gets its room under the extra "executor", while the anchor's
        // LiveRoomActivity below gets it under "roomInfo".
        assertEquals(504L, ((EnterRoomInfo) watch.getParcelableExtra("executor")).getRoomId().longValue());

        // the room ends meanwhile: a tap reloads the list, still of the tag
        LiveApp.serverCall("liveRoom/closeLive.do?broadcastId=504", "live-anchor-1003");
        LiveApp.tap(results, 0, 0);
        // The wait ends on either outcome: the list changed size, or room 504 now has status 3. A
        // wrong reload then fails on the asserts below rather than as a timeout.
        Ui.waitFor(() -> rooms().getItemCount() != 1 || rooms().getItem(0).getStatus() == 3);
        assertEquals(1, rooms().getItemCount());
        assertEquals(504L, rooms().getItem(0).getRoomId().longValue());
    }

    @Test
    public void keywordSearchFindsRoomsOrSaysThereIsNoMatch() {
        open(LiveApp.ANCHOR, R.id.home_search_btn);
        // The keyword carries spaces at both ends; one room comes back only if the spaces do not
        // stop the match.
        searchFor("  回放 ");
        assertEquals(1, rooms().getItemCount());
        Intent replay = tapResult(0);
        assertEquals(ScreenCapActivity.class.getName(), replay.getComponent().getClassName());
        // A replay result opens ScreenCapActivity with a LiveReviewResponse whose earlier-live
        // list holds 3 entries.
        assertEquals(3, ((LiveReviewResponse) replay.getParcelableExtra("executor")).getBeforeLiveList().size());

        searchFor("红烧肉");
        // the hot tags are already hidden, so this answer is waited for by its room
        Ui.waitFor(() -> rooms().getItem(0).getRoomId() == 501L);
        Intent room = tapResult(0);
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(501L, ((EnterRoomInfo) room.getParcelableExtra("roomInfo")).getRoomId().longValue());

        searchFor("没有这个直播");
        // The no-match answer shows only as a toast, so the test waits for one; searchFor cleared
        // older toasts.
        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有匹配的内容", ShadowToast.getTextOfLatestToast());
        // The earlier results are gone, so the list does not keep showing room 501 after a failed
        // search.
        assertEquals(0, rooms().getItemCount());

        search.findViewById(R.id.search_back_btn).performClick();
        assertTrue(search.isFinishing());
    }
}
