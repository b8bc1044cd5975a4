/*
 * Tests the second tab of the main screen, whose list shows a viewer's watch history or an
 * anchor's own rooms. open logs in, switches to the tab and waits for the list's adapter and its
 * first rooms. tap taps a row, or one of its child views, and takes the screen it started. Room
 * changes are made on the server with LiveApp.serverCall, and the list is made to reload with a
 * pull or a bus message.
 */
package com.wellavik.livebroadcast.ui.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.event.RxBus;
import app.notify.MessageBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridalin.mall.R;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;
import com.wellavik.livebroadcast.entity.LiveRoomInfo;
import com.wellavik.livebroadcast.ui.LiveApp;
import com.wellavik.livebroadcast.ui.create.LiveCreateActivity;
import com.wellavik.livebroadcast.ui.main.MainActivity;
import com.wellavik.livebroadcast.ui.room.record.LiveRoomActivity;
import com.wellavik.livebroadcast.ui.room.watch.living.horizontal.LiveShowHActivity;
import com.wellavik.livebroadcast.ui.room.watch.record.ScreenCapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRunner;
import testsupport.Ui;

@RunWith(AppRunner.class)
public class MyFragmentTest {

    private MainActivity main;
    private RecyclerView list;

    @Before
    public void freshProcess() {
        LiveApp.freshProcess();
    }

    private void open(String phone) {
        main = LiveApp.login(phone);
        main.findViewById(R.id.radio_my).performClick();
        list = main.findViewById(R.id.my_recycler);
        // The adapter may be set after the tab switch, so it is checked for null before rooms()
        // reads it.
        Ui.waitFor(() -> list.getAdapter() != null && rooms().getItemCount() > 0);
    }

    @SuppressWarnings("unchecked")
    private BaseQuickAdapter<LiveRoomInfo, ?> rooms() {
        return (BaseQuickAdapter<LiveRoomInfo, ?>) list.getAdapter();
    }

    private long roomAt(int position) {
        return rooms().getItem(position).getRoomId();
    }

    private Intent tap(int position, int childId) {
        LiveApp.tap(list, position, childId);
        Ui.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        // Taking the intent here removes it from the queue, so the next tap waits for its own
        // start.
        return LiveApp.started(main);
    }

    @Test
    public void aViewerSeesTheHistorySortsItAndOpensItsRooms() {
        open(LiveApp.VIEWER);
        // A viewer's header reads "my browsing", and the list starts with 503 and then 504.
        assertEquals("我的浏览", ((TextView) main.findViewById(R.id.my_text)).getText().toString());
        assertEquals("观众小李", ((TextView) main.findViewById(R.id.my_name)).getText().toString());
        assertEquals(503L, roomAt(0));
        assertEquals(504L, roomAt(1));

        // The left sort button reorders the history so that 504 comes first.
        main.findViewById(R.id.my_radio_left).performClick();
        Ui.waitFor(() -> roomAt(0) == 504L);

        // Ended room 503, now at position 1, opens its replay. Live room 504, at position 0, opens
        // the horizontal player.
        Intent replay = tap(1, 0);
        assertEquals(ScreenCapActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(503L, ((LiveReviewResponse) replay.getParcelableExtra("executor")).getEnterRoomInfo().getRoomId().longValue());

        Intent watch = tap(0, 0);
        assertEquals(LiveShowHActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(504L, ((EnterRoomInfo) watch.getParcelableExtra("executor")).getRoomId().longValue());

        // a room watched elsewhere joins the history when the list is told to refresh
        LiveApp.serverCall("liveRoom/watch.do", "live-viewer-1002", "roomId", "501", "userId", "1002");
        // Type 1 on the bus tells the list to reload, after which the history holds three rooms.
        RxBus.getInstance().post(MessageBuilder.create().setType(1));
        Ui.waitFor(() -> rooms().getItemCount() == 3);
    }

    @Test
    public void anAnchorPagesTheOwnRoomsEditsViewsAndOpensThem() {
        // Eight new rooms for this anchor plus its seeded 501 to 503 make eleven: ten on the first
        // page and one more after scrolling.
        for (int i = 1; i <= 8; i++) {
            LiveApp.serverCall("liveRoom/saveRoomInfo.do", "live-anchor-1001", "title", "新直播 " + i,
                    "playUrl", "2099-01-01 10:00:00", "ownerId", "1", "url", "介绍", "status", "1");
        }
        open(LiveApp.ANCHOR);
        assertEquals("我的直播", ((TextView) main.findViewById(R.id.my_text)).getText().toString());
        assertEquals(10, rooms().getItemCount());
        assertEquals(503L, roomAt(0));
        assertEquals(501L, roomAt(1));
        assertEquals(502L, roomAt(2));
        LiveApp.scroll(list);
        Ui.waitFor(() -> rooms().getItemCount() == 11);
        // Saves room 502 again through the "category" field with a new title. The refresh layout
        // is the list's parent, and pulling it shows the new title at position 2.
        LiveApp.serverCall("liveRoom/saveRoomInfo.do", "live-anchor-1001", "category", "502", "title", "改过的标题",
                "pushUrl", "2099-01-01 08:00:00", "playUrl", "2099-01-01 10:00:00", "ownerId", "2", "url", "介绍",
                "status", "2");
        LiveApp.pull((android.support.v4.widget.SwipeRefreshLayout) list.getParent());
        Ui.waitFor(() -> "改过的标题".equals(rooms().getItem(2).getContent()));

        // The edit button opens the create screen in edit mode for booked room 502 and in view
        // mode for live room 501, with the room id in "roomId".
        Intent edit = tap(2, R.id.im_edit);
        assertEquals(LiveCreateActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(LiveCreateActivity.MODE_EDIT, edit.getIntExtra("starttype", 0));
        assertEquals(502L, edit.getLongExtra("roomId", 0));
        Intent view = tap(1, R.id.im_edit);
        assertEquals(LiveCreateActivity.MODE_VIEW, view.getIntExtra("starttype", 0));
        assertEquals(501L, view.getLongExtra("roomId", 0));

        // The image opens the broadcasting screen for live room 501 and the replay for ended room
        // 503. For booked room 502 it only shows a toast that the broadcast has not started.
        Intent room = tap(1, R.id.im_image);
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(501L, ((EnterRoomInfo) room.getParcelableExtra("roomInfo")).getRoomId().longValue());
        Intent replay = tap(0, R.id.im_image);
        assertEquals(ScreenCapActivity.class.getName(), replay.getComponent().getClassName());

        LiveApp.tap(list, 2, R.id.im_image);
        Ui.waitFor(() -> "直播还未开始".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRoomJustCreatedToStartNowIsOpenedFromTheBus() {
        open(LiveApp.ANCHOR);
        // A type 3 bus message carrying broadcastId 501 and showType 1 makes the main screen open
        // the broadcasting screen for that room.
        Bundle args = new Bundle();
        args.putLong("broadcastId", 501L);
        args.putInt("showType", 1);
        RxBus.getInstance().post(MessageBuilder.create().setType(3).setArguments(args));

        Ui.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent room = LiveApp.started(main);
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(501L, ((EnterRoomInfo) room.getParcelableExtra("roomInfo")).getRoomId().longValue());
    }
}
