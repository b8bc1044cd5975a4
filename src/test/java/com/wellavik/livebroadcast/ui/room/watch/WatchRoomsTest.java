/*
 * Robolectric tests of the screens a viewer reaches from the home grid: portrait LiveShowVActivity
 * for room 501, landscape LiveShowHActivity for room 504, coded room 502 opened before its start
 * time, and ScreenCapActivity replaying room 503's segments. Each test logs in the viewer, takes
 * the intent the grid built, opens it with Ui.open and drives it. The anchor's side is simulated
 * by publishing chat JSON on the room token through Rooms.otherPhone. lines and danmaku read the
 * two forms chat takes on screen, and report completes the report dialog the same way in both
 * orientations.
 */
package com.wellavik.livebroadcast.ui.room.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridalin.mall.R;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;
import com.wellavik.livebroadcast.ui.LiveApp;
import com.wellavik.livebroadcast.ui.main.MainActivity;
import com.wellavik.livebroadcast.ui.room.Rooms;
import com.wellavik.livebroadcast.ui.room.dialog.AccreditDialog;
import com.wellavik.livebroadcast.ui.room.watch.living.horizontal.LiveShowHActivity;
import com.wellavik.livebroadcast.ui.room.watch.living.vertical.LiveShowVActivity;
import com.wellavik.livebroadcast.ui.room.watch.player.LiveIJKPlayerFragment;
import com.wellavik.livebroadcast.ui.room.watch.record.ScreenCapActivity;
import com.wellavik.livebroadcast.ui.widget.ConfirmDialog;

import app.live.adapter.BulletScreenAdapter.BulletMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppRunner;
import testsupport.Servers;
import testsupport.Ui;

/** The viewer's rooms as the grid opens them: portrait, landscape, a booked one, a replay. */
@RunWith(AppRunner.class)
public class WatchRoomsTest {

    /**
     * The logged-in viewer's display name. Own lines, the entry line and the mute texts are all
     * rebuilt from it.
     */
    private static final String VIEWER_NAME = "观众小李";

    @Before
    public void freshProcess() {
        Rooms.freshProcess();
    }

    private static List<String> lines(RecyclerView list) {
        List<String> lines = new ArrayList<>();
        // Every item is cast to BulletMessage, so an item of any other type fails the test.
        for (Object m : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            lines.add(((BulletMessage) m).getText().toString());
        }
        return lines;
    }

    private static List<String> danmaku(View view) {
        List<String> lines = new ArrayList<>();
        // Reads what the danmaku view currently holds as children and assumes each one is a
        // TextView.
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            lines.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return lines;
    }

    private static void report(android.support.v4.app.FragmentActivity room) {
        // Needs the InformDialog already added by a click on the inform icon. It taps the text of
        // row 1, the second reason, and waits for the success toast.
        DialogFragment inform = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("InformDialog");
        RecyclerView reasons = inform.getView().findViewById(R.id.inform_recycler);
        LiveApp.tap(reasons, 1, R.id.item_inform_text);
        Ui.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aViewerWatchesPortraitChatsIsMutedReportsAndLeaves() {
        MainActivity main = LiveApp.login(LiveApp.VIEWER);
        Intent intent = Rooms.tapRoom(main, 501);
        // The watch intent carries its room info under the extra key executor.
        EnterRoomInfo info = intent.getParcelableExtra("executor");
        int popularity = info.getVipLevel();
        LiveShowVActivity room = (LiveShowVActivity) Ui.open(intent);
        RecyclerView list = room.findViewById(R.id.live_show_v_bullet_screen);
        // The viewer's own entry line shows that the room has subscribed to chat.
        Ui.waitFor(() -> lines(list).contains(VIEWER_NAME + " 进入了房间"));
        assertEquals("主播小王", ((TextView) room.findViewById(R.id.live_show_v_name)).getText().toString());
        // endsWith because the label puts text before the count.
        assertTrue(((TextView) room.findViewById(R.id.live_show_v_online_count)).getText().toString()
                .endsWith(String.valueOf(popularity)));
        Fragment player = room.getSupportFragmentManager().findFragmentById(R.id.live_show_v_video);
        assertTrue(player instanceof LiveIJKPlayerFragment);
        // The player fragment's url argument is the info's getCover value.
        assertEquals(info.getCover(), player.getArguments().getString("url"));

        EditText edit = room.findViewById(R.id.live_show_v_message_edit);
        Rooms.send(edit, " ");
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        Rooms.send(edit, "你好");
        Ui.waitFor(() -> lines(list).contains(VIEWER_NAME + "：你好"));
        RecyclerView speakers = room.findViewById(R.id.live_show_v_speaker_recycler);
        // One speaker after the viewer's own line: the viewer.
        assertEquals(1, speakers.getAdapter().getItemCount());

        // the anchor's line; the anchor is no speaker; what the viewer is typing stays
        edit.setText("想问");
        Rooms.otherPhone(info.getToken(), "{\"type\":1,\"user\":" + Rooms.user(1001, "主播小王")
                + ",\"data\":{\"chatMsg\":\"欢迎\"}}");
        Ui.waitFor(() -> lines(list).contains("主播小王：欢迎"));
        assertEquals(1, speakers.getAdapter().getItemCount());
        assertEquals("想问", edit.getText().toString());

        // muted by the anchor, then no longer
        String silent = ",\"user\":" + Rooms.user(1001, "主播小王")
                + ",\"data\":{\"silentInfo\":{\"userId\":\"1002\",\"username\":\"" + VIEWER_NAME + "\",\"userIcon\":\"\"}}}";
        // Types 5 and 6 share the same tail. Its silentInfo names user 1002, the logged-in viewer,
        // so the mute and the unmute apply to this screen.
        Rooms.otherPhone(info.getToken(), "{\"type\":5" + silent);
        Ui.waitFor(() -> lines(list).contains(VIEWER_NAME + " 被禁言"));
        Rooms.send(edit, "在吗");
        assertEquals("您已被主播禁言", ShadowToast.getTextOfLatestToast());
        Rooms.otherPhone(info.getToken(), "{\"type\":6" + silent);
        Ui.waitFor(() -> lines(list).contains(VIEWER_NAME + " 解除禁言"));
        // After type 6 the same text is sent again and now goes through.
        Rooms.send(edit, "在吗");
        Ui.waitFor(() -> lines(list).contains(VIEWER_NAME + "：在吗"));

        // the person card of a line and of the anchor's head
        LiveApp.tap(list, 0, 0);
        // Row 0 is the viewer's entry line, so the card shows the viewer's name.
        DialogFragment card = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("PersonalInfoDialog");
        assertEquals(VIEWER_NAME, ((TextView) card.getView().findViewById(R.id.personal_info_name)).getText().toString());
        card.getView().findViewById(R.id.personal_info_close_btn).performClick();
        // The head-image click adds the same card instance again, so the test waits for it to be
        // added and to have a view.
        Ui.waitFor(() -> !card.isAdded());
        room.findViewById(R.id.live_show_v_head_image).performClick();
        Ui.waitFor(() -> card.isAdded() && card.getView() != null);
        assertEquals("主播小王", ((TextView) card.getView().findViewById(R.id.personal_info_name)).getText().toString());
        card.dismiss();

        room.findViewById(R.id.live_show_v_inform_icon).performClick();
        // The condition is already true; the wait only lets the inform dialog be added before
        // report looks it up by tag.
        Ui.waitFor(() -> true);
        report(room);

        ((CheckBox) room.findViewById(R.id.live_show_v_message_icon)).setChecked(true);
        // The input is hidden but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, edit.getVisibility());
        room.findViewById(R.id.live_show_v_exit_icon).performClick();
        MaterialDialog exit = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出当前直播？", exit.getContentView().getText().toString());
        // Here the negative button leaves and finishes the room.
        exit.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void aCodedRoomAsksTheCodeAndBeforeItsStartShowsTheStartTime() {
        MainActivity main = LiveApp.login(LiveApp.VIEWER);
        RecyclerView grid = main.findViewById(R.id.home_recycler);
        Ui.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // Searched by hand because tapRoom waits for a started activity, and a coded room starts
        // one only after the code dialog.
        int position = 0;
        while (((BaseQuickAdapter<com.wellavik.livebroadcast.entity.LiveRoomInfo, ?>) grid.getAdapter())
                .getItem(position).getRoomId() != 502) {
            position++;
        }
        LiveApp.tap(grid, position, 0);
        AccreditDialog code = (AccreditDialog) main.getSupportFragmentManager().findFragmentByTag(AccreditDialog.TAG);
        ((EditText) code.getDialog().findViewById(R.id.accredit_edit)).setText("  ");
        // Blank input gets a toast and the dialog stays up.
        code.getDialog().findViewById(R.id.accredit_sure_btn).performClick();
        assertEquals("请输入授权码", ShadowToast.getTextOfLatestToast());
        assertTrue(code.getDialog().isShowing());
        ((EditText) code.getDialog().findViewById(R.id.accredit_edit)).setText("123456");
        code.getDialog().findViewById(R.id.accredit_sure_btn).performClick();
        // An accepted code starts the room screen.
        Ui.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = LiveApp.started(main);
        EnterRoomInfo info = intent.getParcelableExtra("executor");

        LiveShowHActivity room = (LiveShowHActivity) Ui.open(intent);
        // Before its start time, the room shows a ConfirmDialog with the start time from the
        // info's getExtra. Cancelling it finishes the room.
        ConfirmDialog notStarted = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("开播时间是" + info.getExtra() + "。欢迎到时收看！",
                ((TextView) notStarted.findViewById(R.id.pay_network_content)).getText().toString());
        notStarted.findViewById(R.id.pay_network_cancel_btn).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void aViewerWatchesLandscapeWithDanmakuAndBarsThatHide() {
        MainActivity main = LiveApp.login(LiveApp.VIEWER);
        Intent intent = Rooms.tapRoom(main, 504);
        EnterRoomInfo info = intent.getParcelableExtra("executor");
        LiveShowHActivity room = (LiveShowHActivity) Ui.open(intent);
        View danmu = room.findViewById(R.id.live_show_h_danmu);
        // System lines in the danmaku carry a 系统 prefix, unlike the portrait list.
        Ui.waitFor(() -> danmaku(danmu).contains("系统：用户 " + VIEWER_NAME + " 进入了房间"));
        // The play layout is GONE on entry.
        assertEquals(View.GONE, room.findViewById(R.id.live_show_h_play_layout).getVisibility());

        EditText edit = room.findViewById(R.id.live_show_h_message_edit);
        Rooms.send(edit, "好看");
        Ui.waitFor(() -> danmaku(danmu).contains(VIEWER_NAME + "：好看"));
        edit.setText("想问");
        Rooms.otherPhone(info.getToken(), "{\"type\":1,\"user\":" + Rooms.user(1003, "主播小张")
                + ",\"data\":{\"chatMsg\":\"谢谢\"}}");
        // The anchor's line is labelled 主播 by role, not by nickname as in portrait.
        Ui.waitFor(() -> danmaku(danmu).contains("主播：谢谢"));
        assertEquals("想问", edit.getText().toString());
        Rooms.otherPhone(info.getToken(), "{\"type\":5,\"user\":" + Rooms.user(1003, "主播小张")
                + ",\"data\":{\"silentInfo\":{\"userId\":\"1002\",\"username\":\"" + VIEWER_NAME + "\",\"userIcon\":\"\"}}}");
        Ui.waitFor(() -> danmaku(danmu).contains("系统：用户 " + VIEWER_NAME + " 被禁言了"));
        Rooms.send(edit, "再说");
        assertEquals("您已被主播禁言", ShadowToast.getTextOfLatestToast());

        // the bars hide after 5 s and a tap on the video brings them back
        View top = room.findViewById(R.id.live_show_h_top_layout);
        assertEquals(View.VISIBLE, top.getVisibility());
        // 5100 ms passes the 5 s hide delay with some margin.
        Ui.pass(5100);
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.live_show_h_bottom_layout).getVisibility());
        // A click on the weight layout shows the bars again at once.
        room.findViewById(R.id.live_show_h_weight_layout).performClick();
        assertEquals(View.VISIBLE, top.getVisibility());

        room.findViewById(R.id.live_show_h_inform_icon).performClick();
        // Lets the inform dialog be added before report looks it up.
        Ui.waitFor(() -> true);
        report(room);
        room.findViewById(R.id.live_show_h_exit_icon).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(room.isFinishing());
    }

    private static String playing(View videoView) {
        // Reads the private fields mediaPlayer and path by reflection. Gives null while the view
        // has no player.
        Object player = ReflectionHelpers.getField(videoView, "mediaPlayer");
        return player == null ? null : ReflectionHelpers.getField(player, "path");
    }

    @Test
    public void aReplayPlaysItsSegmentsInOrderAndJumpsFromTheList() {
        MainActivity main = LiveApp.login(LiveApp.VIEWER);
        Intent intent = Rooms.tapRoom(main, 503);
        // The replay intent carries a LiveReviewResponse under the same executor key.
        LiveReviewResponse review = intent.getParcelableExtra("executor");
        ScreenCapActivity room = (ScreenCapActivity) Ui.open(intent);
        View video = room.findViewById(R.id.ijk_video_view);
        CheckBox paused = room.findViewById(R.id.ctrl_pause);
        List<String> played = new ArrayList<>();
        // Records each path as it is seen until the pause box reads checked, which is how the end
        // of the last segment shows.
        Ui.waitFor(() -> {
            String now = playing(video);
            // Adds only when the path changes, so many polls of one segment count once.
            if (now != null && (played.isEmpty() || !played.get(played.size() - 1).equals(now))) {
                played.add(now);
            }
            return paused.isChecked();
        });
        // the segments follow each other in their order; after the last one the player shows paused
        List<String> order = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // The segment URLs are built on the base URL from Servers.start().
            order.add(Servers.start().getUrl() + "/media/record/room503_" + i + ".mp4");
        }
        // Polling can miss early segments, so only the tail is compared. For example, if 2 paths
        // were seen, they must equal order.subList(1, 3), that is room503_2 then room503_3.
        assertEquals(order.subList(3 - played.size(), 3), played);
        assertEquals(3, review.getBeforeLiveList().size());

        ((CheckBox) room.findViewById(R.id.record_list_icon)).setChecked(true);
        PopupWindow segments = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(segments.isShowing());
        // Holds the ended player so the wait below can tell a new player from the old one.
        Object ended = ReflectionHelpers.getField(video, "mediaPlayer");
        // Row 1 is the second segment, and picking it closes the popup.
        LiveApp.tap((RecyclerView) segments.getContentView().findViewById(R.id.popup_before_recycler), 1, 0);
        assertFalse(segments.isShowing());
        // the second segment is played again, and from there on to the last one
        Ui.waitFor(() -> playing(video).endsWith("room503_3.mp4") && paused.isChecked()
                && ReflectionHelpers.getField(video, "mediaPlayer") != ended);

        room.findViewById(R.id.record_exit_icon).performClick();
        ConfirmDialog exit = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The sure button of the ConfirmDialog leaves the replay.
        exit.findViewById(R.id.pay_network_sure_btn).performClick();
        assertTrue(room.isFinishing());
    }
}
