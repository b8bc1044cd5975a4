/*
 * Tests the home grid of rooms on the main screen. open logs in and waits until the grid's adapter
 * holds rooms. position finds a room's row by its id, and tapRoom taps that row and takes the
 * screen it started, failing if a toast came instead. Rooms are added or closed with
 * LiveApp.serverCall as another user, before or after the grid loads. This covers paging, refresh,
 * the screen chosen for live, ended and code-protected rooms, and a room that closes while it is
 * shown.
 */
package com.wellavik.livebroadcast.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridalin.mall.R;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;
import com.wellavik.livebroadcast.entity.LiveRoomInfo;
import com.wellavik.livebroadcast.ui.LiveApp;
import com.wellavik.livebroadcast.ui.main.MainActivity;
import com.wellavik.livebroadcast.ui.room.dialog.AccreditDialog;
import com.wellavik.livebroadcast.ui.room.record.LiveRoomActivity;
import com.wellavik.livebroadcast.ui.room.watch.living.horizontal.LiveShowHActivity;
import com.wellavik.livebroadcast.ui.room.watch.living.vertical.LiveShowVActivity;
import com.wellavik.livebroadcast.ui.room.watch.record.ScreenCapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRunner;
import testsupport.Ui;

@RunWith(AppRunner.class)
public class HomeFragmentTest {

    private MainActivity main;
    private RecyclerView grid;

    @Before
    public void freshProcess() {
        LiveApp.freshProcess();
    }

    private void open(String phone) {
        main = LiveApp.login(phone);
        grid = main.findViewById(R.id.home_recycler);
        Ui.waitFor(() -> rooms().getItemCount() > 0);
    }

    @SuppressWarnings("unchecked")
    private BaseQuickAdapter<LiveRoomInfo, ?> rooms() {
        return (BaseQuickAdapter<LiveRoomInfo, ?>) grid.getAdapter();
    }

    /**
     * A linear search over the adapter's data by room id. A missing room fails with its id,
     * instead of the test tapping some other row.
     */
    private int position(long roomId) {
        for (int i = 0; i < rooms().getData().size(); i++) {
            if (rooms().getItem(i).getRoomId() == roomId) {
                return i;
            }
        }
        throw new AssertionError("room " + roomId + " not in the grid");
    }

    private Intent tapRoom(long roomId) {
        // Reset so that only a toast raised by this tap counts.
        ShadowToast.reset();
        LiveApp.tap(grid, position(roomId), 0);
        Ui.waitFor(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null
                || ShadowToast.getTextOfLatestToast() != null);
        // A refused tap leaves a toast, and this check fails with its text.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        return LiveApp.started(main);
    }

    /** Taps a room that asks for an access code and submits the code in the dialog. */
    private void enterCode(long roomId, String code) {
        // A room with an access code answers the tap with an AccreditDialog instead of starting a
        // screen. The code goes into the dialog's field, and the confirm button submits it.
        LiveApp.tap(grid, position(roomId), 0);
        AccreditDialog dialog = (AccreditDialog) main.getSupportFragmentManager().findFragmentByTag(AccreditDialog.TAG);
        ((EditText) dialog.getDialog().findViewById(R.id.accredit_edit)).setText(code);
        dialog.getDialog().findViewById(R.id.accredit_sure_btn).performClick();
    }

    @Test
    public void theGridPagesOnScrollAndRefreshStartsAgainFromPageOne() {
        // Nine rooms with status 2 are saved by another anchor before login. Together with the
        // four seeded rooms, 501 to 504, they make thirteen.
        for (int i = 1; i <= 9; i++) {
            LiveApp.serverCall("liveRoom/saveRoomInfo.do", "live-anchor-1003", "title", "开箱 " + i,
                    "playUrl", "2099-01-01 10:00:00", "ownerId", "4", "url", "介绍", "status", "2");
        }
        open(LiveApp.VIEWER);
        // The first page holds ten rooms, newest first, so the last room saved leads.
        assertEquals(10, rooms().getItemCount());
        assertEquals("开箱 9", rooms().getItem(0).getContent());

        // Reaching the end loads page two, giving 10 + 3 = 13 rooms with seeded room 503 last.
        LiveApp.scroll(grid);
        Ui.waitFor(() -> rooms().getItemCount() == 13);
        assertEquals(503L, rooms().getItem(12).getRoomId().longValue());

        // This room is saved after both pages have loaded, so only a reload from page one can show
        // it.
        LiveApp.serverCall("liveRoom/saveRoomInfo.do", "live-anchor-1003", "title", "新开的直播",
                "playUrl", "2099-01-01 10:00:00", "ownerId", "4", "url", "介绍", "status", "2");
        SwipeRefreshLayout refresh = main.findViewById(R.id.refreshview);
        // pull runs the refresh listener directly, after which the new room leads the grid.
        LiveApp.pull(refresh);
        Ui.waitFor(() -> "新开的直播".equals(rooms().getItem(0).getContent()));
    }

    @Test
    public void aViewerTapsLiveEndedAndCodedRooms() {
        open(LiveApp.VIEWER);
        // Seeded room 504 leads the viewer's grid.
        assertEquals(504L, rooms().getItem(0).getRoomId().longValue());

        Intent watch = tapRoom(504);
        assertEquals(LiveShowHActivity.class.getName(), watch.getComponent().getClassName());
        // Viewer screens get the room as an EnterRoomInfo under "executor". Room 504 carries level
        // 2 and opens the horizontal player.
        EnterRoomInfo info = watch.getParcelableExtra("executor");
        assertEquals(504L, info.getRoomId().longValue());
        assertEquals(2, info.getLevel().intValue());

        // Room 501 opens the vertical player.
        watch = tapRoom(501);
        assertEquals(LiveShowVActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(501L, ((EnterRoomInfo) watch.getParcelableExtra("executor")).getRoomId().longValue());

        // Room 503 has ended, so tapping it opens the replay screen with a LiveReviewResponse that
        // lists three earlier broadcasts.
        Intent replay = tapRoom(503);
        assertEquals(ScreenCapActivity.class.getName(), replay.getComponent().getClassName());
        LiveReviewResponse review = replay.getParcelableExtra("executor");
        assertEquals(3, review.getBeforeLiveList().size());

        // A wrong code keeps the viewer out and shows the server's "code does not exist" toast.
        enterCode(502, "000000");
        Ui.waitFor(() -> "认证码不存在".equals(ShadowToast.getTextOfLatestToast()));

        // The room's correct code opens room 502 in the horizontal player.
        enterCode(502, "123456");
        Ui.waitFor(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        watch = LiveApp.started(main);
        assertEquals(LiveShowHActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(502L, ((EnterRoomInfo) watch.getParcelableExtra("executor")).getRoomId().longValue());
    }

    @Test
    public void anAnchorOpensTheOwnLiveRoomToBroadcastButNotABookedOne() {
        open(LiveApp.ANCHOR);

        Intent room = tapRoom(501);
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        EnterRoomInfo info = room.getParcelableExtra("roomInfo");
        assertEquals(501L, info.getRoomId().longValue());
        assertTrue(info.getSessionId().startsWith("rtmp://"));

        // Room 502 is booked and has not started, so tapping it only shows a "not started yet"
        // toast.
        LiveApp.tap(grid, position(502), 0);
        Ui.waitFor(() -> "直播还未开始".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRoomClosedMeanwhileReloadsTheGridAndOffersTheReplay() {
        open(LiveApp.VIEWER);
        // Room 504 is closed after the grid has loaded, so the grid still shows it as live.
        LiveApp.serverCall("liveRoom/closeLive.do?broadcastId=504", "live-anchor-1003");

        LiveApp.tap(grid, position(504), 0);
        // The tap finds the room closed: a MaterialDialog opens and the grid reloads, after which
        // 501 leads.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Ui.waitFor(() -> rooms().getItem(0).getRoomId() == 501L);

        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog opens the replay of room 504.
        Ui.waitFor(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent replay = LiveApp.started(main);
        assertEquals(ScreenCapActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(504L, ((LiveReviewResponse) replay.getParcelableExtra("executor")).getEnterRoomInfo().getRoomId().longValue());
    }
}
