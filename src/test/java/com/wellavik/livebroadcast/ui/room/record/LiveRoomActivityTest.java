/*
 * Robolectric tests of the anchor's live room, LiveRoomActivity. Each test starts from a fresh
 * process, logs in, and opens room 501 by tapping it in the home grid. openOwnRoom builds the
 * activity from the grid's intent, keeps the intent's room info and the activity controller in
 * fields, and waits for both publish toasts and the anchor's own entry line. Other participants
 * are simulated by publishing JSON on the room token through Rooms.otherPhone, and the results are
 * read back through the chat and audience adapters. Several checks depend on timing: publisher
 * toasts, a republish 10 s after a drop, and chat that travels over the broker.
 */
package com.wellavik.livebroadcast.ui.room.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridalin.mall.R;
import com.wellavik.livebroadcast.entity.ChatMessage;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;
import com.wellavik.livebroadcast.entity.LiveRoomInfo;
import com.wellavik.livebroadcast.entity.RoomInfo;
import com.wellavik.livebroadcast.entity.UserSummary;
import com.wellavik.livebroadcast.manager.user.UserManager;
import com.wellavik.livebroadcast.net.NetworkStateEvent;
import com.wellavik.livebroadcast.ui.LiveApp;
import com.wellavik.livebroadcast.ui.main.MainActivity;
import com.wellavik.livebroadcast.ui.room.Rooms;
import com.wellavik.livebroadcast.ui.room.watch.living.horizontal.LiveShowHActivity;
import com.wellavik.livebroadcast.ui.room.watch.living.vertical.LiveShowVActivity;

import app.live.adapter.BulletScreenAdapter.BulletMessage;
import app.dms.DmsEvent;
import app.event.RxBus;
import cn.nodemedia.LivePublisher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRunner;
import testsupport.Ui;

/** The anchor's room as the grid opens it: publish, chat, audience, mute, notices, end. */
@RunWith(AppRunner.class)
public class LiveRoomActivityTest {

    /**
     * Room info from the grid's intent. Its token is the topic that otherPhone publishes on.
     */
    private EnterRoomInfo info;
    /**
     * Kept so a test can recreate the activity or drive it through pause, stop and destroy.
     */
    private ActivityController<LiveRoomActivity> screen;
    /**
     * Baseline of the online-count label, read from the info's getVipLevel before anyone enters.
     */
    private int popularity;

    @Before
    public void freshProcess() {
        // Must run before each test so bus registrations from the previous test's room do not see
        // this test's events.
        Rooms.freshProcess();
    }

    private LiveRoomActivity openOwnRoom(MainActivity main) {
        // Room 501 is the room every test here treats as the anchor's own.
        Intent intent = Rooms.tapRoom(main, 501);
        info = intent.getParcelableExtra("roomInfo");
        popularity = info.getVipLevel();
        // setup() takes the activity through create, start and resume. The waits below need
        // publishing and the chat subscription to have begun during those calls.
        screen = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        LiveRoomActivity room = screen.get();
        // the publisher's events cross threads one by one, so their toasts may come in either order
        Ui.waitFor(() -> ShadowToast.showedToast("正在发布视频") && ShadowToast.showedToast("视频发布成功"));
        // the anchor's own entry line once the chat topic is subscribed
        Ui.waitFor(() -> messages(room).getItemCount() > 0 && messages(room).getItem(0).getType() == 2);
        return room;
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<ChatMessage, ?> messages(LiveRoomActivity room) {
        // Both this and audience cast the adapter to a fixed item type, so reading an item of any
        // other type fails with a ClassCastException.
        return (BaseQuickAdapter<ChatMessage, ?>) ((RecyclerView) room.findViewById(R.id.live_show_bullet_screen)).getAdapter();
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<UserSummary, ?> audience(LiveRoomActivity room) {
        return (BaseQuickAdapter<UserSummary, ?>) ((RecyclerView) room.findViewById(R.id.live_show_v_speaker_recycler)).getAdapter();
    }

    private static String rowText(RecyclerView list, int position) {
        // Holders exist only for laid-out rows, so the wait re-lays out and scrolls until the row
        // at the position is bound. A position outside the adapter never satisfies it.
        Ui.waitFor(() -> {
            list.requestLayout();
            LiveApp.scroll(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.item_live_bullet_screen_text)).getText().toString();
    }

    private void otherPhone(String json) {
        // Publishes on the room token, the topic the room listens on for chat.
        Rooms.otherPhone(info.getToken(), json);
    }

    private static String user(long id) {
        // Names follow 观众<id>; the entry and leave assertions below rebuild them this way.
        return Rooms.user(id, "观众" + id);
    }

    @Test
    public void anAnchorPublishesTheOwnRoomAndUsesTheSettings() {
        MainActivity main = LiveApp.login(LiveApp.ANCHOR);
        LiveRoomActivity room = openOwnRoom(main);
        // The name label shows the logged-in anchor's nickname from UserManager, not a fixed
        // string.
        assertEquals(UserManager.getInstance().getUser().getNickname(),
                ((TextView) room.findViewById(R.id.live_show_v_name)).getText().toString());
        // the own entry raises nothing
        assertEquals("人气 : " + popularity,
                ((TextView) room.findViewById(R.id.live_show_v_online_count)).getText().toString());
        // The anchor's own entry does not put the anchor in the audience list.
        assertEquals(0, audience(room).getItemCount());

        CheckBox settings = room.findViewById(R.id.live_show_v_setting_check);
        settings.setChecked(true);
        // The popup is not part of the room's layout, so it is found through the application
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        android.view.View panel = popup.getContentView();
        panel.findViewById(R.id.live_popup_flashlight).performClick();
        assertEquals("闪光灯需后置摄像头", ShadowToast.getTextOfLatestToast());
        assertFalse(panel.findViewById(R.id.image_flash).isSelected());
        // With the front camera, the flashlight only shows a toast and stays off. Any panel action
        // closes the popup and unchecks the box, which is why every later step checks it again
        // first.
        assertFalse(popup.isShowing());
        assertFalse(settings.isChecked());

        settings.setChecked(true);
        // Switching the camera is what lets the flashlight be selected on the next tap.
        panel.findViewById(R.id.live_popup_turn).performClick();
        settings.setChecked(true);
        panel.findViewById(R.id.live_popup_flashlight).performClick();
        assertTrue(panel.findViewById(R.id.image_flash).isSelected());
        settings.setChecked(true);
        panel.findViewById(R.id.live_popup_beauty).performClick();
        assertFalse(panel.findViewById(R.id.image_beauty).isSelected());
        settings.setChecked(true);
        panel.findViewById(R.id.live_popup_mute).performClick();
        // These two asserts pin the state after a single tap each, not the starting state.
        assertFalse(panel.findViewById(R.id.image_music).isSelected());

        // the stream drops: published once, so it is published again 10 s later
        ShadowToast.reset();
        // The publisher's static stop simulates the stream dropping, not the anchor ending the
        // broadcast.
        LivePublisher.stopPublish();
        Ui.waitFor(() -> ShadowToast.showedToast("视频发布结束"));
        Ui.pass(9000);
        // After 9 s only the end toast exists, so the republish has not come early. 9000 + 1500 =
        // 10.5 s then passes the 10 s delay.
        assertEquals(1, ShadowToast.shownToastCount());
        Ui.pass(1500);
        Ui.waitFor(() -> ShadowToast.showedToast("正在发布视频") && ShadowToast.showedToast("视频发布成功"));
    }

    @Test
    public void theAnchorChatsAndSeesTheAudienceComeAndGo() throws Exception {
        MainActivity main = LiveApp.login(LiveApp.ANCHOR);
        LiveRoomActivity room = openOwnRoom(main);
        EditText edit = room.findViewById(R.id.live_show_v_message_edit);
        RecyclerView list = room.findViewById(R.id.live_show_bullet_screen);

        // Whitespace-only text is rejected, so the text is trimmed before the emptiness check.
        Rooms.send(edit, "   ");
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        Rooms.send(edit, "大家好");
        assertEquals("", edit.getText().toString());
        // Two rows: the anchor's entry at 0 and this chat line at 1.
        Ui.waitFor(() -> messages(room).getItemCount() == 2);
        // endsWith because the row text starts with something before the sender name.
        assertTrue(rowText(list, 1).endsWith(UserManager.getInstance().getUser().getNickname() + " : 大家好"));

        // Each entrant must reach the head of the list before the next publish. This keeps the
        // seven publishes in order and shows that the newest entrant is placed first.
        for (long id = 2001; id <= 2007; id++) {
            otherPhone("{\"type\":2,\"user\":" + user(id) + "}");
            // An effectively final copy of the loop value, so the lambda can capture it.
            long last = id;
            Ui.waitFor(() -> audience(room).getItemCount() > 0
                    && audience(room).getItem(0).getUserId().equals(String.valueOf(last)));
        }
        // Each entry adds one: seven entries give popularity + 7.
        assertEquals("人气 : " + (popularity + 7),
                ((TextView) room.findViewById(R.id.live_show_v_online_count)).getText().toString());
        // The list holds at most 6. With 2001 to 2007 ordered newest first, 2001 falls off and
        // 2002 ends up at index 5.
        assertEquals(6, audience(room).getItemCount());
        assertEquals("2002", audience(room).getItem(5).getUserId());
        // Row 2 is the first entrant's line, after the anchor's entry at 0 and the chat line at 1.
        assertTrue(rowText(list, 2).endsWith("观众2001进入房间"));

        // Type 1 is chat. Speaking moves 2004 to the front without changing the size, and 2007,
        // which was first, moves to second.
        otherPhone("{\"type\":1,\"user\":" + user(2004) + ",\"data\":{\"chatMsg\":\"主播好\"}}");
        Ui.waitFor(() -> "2004".equals(audience(room).getItem(0).getUserId()));
        assertEquals(6, audience(room).getItemCount());
        assertEquals("2007", audience(room).getItem(1).getUserId());
        // Type 3 is a leave, and its line is appended as the last message.
        otherPhone("{\"type\":3,\"user\":" + user(2004) + "}");
        Ui.waitFor(() -> messages(room).getItem(messages(room).getItemCount() - 1).getType() == 3);
        assertTrue(rowText(list, messages(room).getItemCount() - 1).endsWith("观众2004离开房间"));

        ((CheckBox) room.findViewById(R.id.live_show_v_message_check)).setChecked(true);
        ((CheckBox) room.findViewById(R.id.live_show_v_message_check)).setChecked(false);
        // Checking and then unchecking the message box leaves the chat list GONE. The test pins
        // that end state of the pair.
        assertEquals(android.view.View.GONE, list.getVisibility());

        // a person card outlives the screen's recreation (e.g. a rotation)
        LiveApp.tap((RecyclerView) room.findViewById(R.id.live_show_v_speaker_recycler), 0, 0);
        // Row 0 was 2004 after that viewer spoke. After recreate the card is looked up through
        // screen.get(), the new instance, because the old one has been destroyed.
        screen.recreate();
        // The condition is already true; the wait is used only for the queued work it lets run
        // before the lookup.
        Ui.waitFor(() -> true);
        DialogFragment card = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("PersonalInfoDialog");
        assertEquals("观众2004", ((TextView) card.getDialog().findViewById(R.id.personal_info_name)).getText().toString());
    }

    @Test
    public void aBroadcasterAndAViewerChatAndTheAnchorMutesTheViewer() {
        // one process plays both phones: the logged-in user is switched for each one's step
        MainActivity viewerMain = LiveApp.login(LiveApp.VIEWER);
        // UserManager holds one user for the whole process, so each account is kept in order to
        // switch back to it.
        RoomInfo viewer = UserManager.getInstance().getUser();
        LiveShowVActivity watch = (LiveShowVActivity) Ui.open(Rooms.tapRoom(viewerMain, 501));
        RecyclerView viewerList = watch.findViewById(R.id.live_show_v_bullet_screen);
        // The viewer's room must show its first line before the second login replaces the current
        // user.
        Ui.waitFor(() -> viewerList.getAdapter().getItemCount() > 0);
        MainActivity anchorMain = LiveApp.login(LiveApp.ANCHOR);
        RoomInfo anchor = UserManager.getInstance().getUser();
        LiveRoomActivity room = openOwnRoom(anchorMain);

        // The viewer is logged in only for the send, and the anchor right after it, so the
        // anchor's room runs its checks as the anchor.
        UserManager.getInstance().login(viewer);
        EditText viewerEdit = watch.findViewById(R.id.live_show_v_message_edit);
        Rooms.send(viewerEdit, "主播好");
        UserManager.getInstance().login(anchor);
        Ui.waitFor(() -> messages(room).getData().stream().anyMatch(m -> m.getType() == 1));
        // Finds the first chat row (type 1). Its index is also the row tapped below to open the
        // viewer's card.
        int chat = 0;
        while (messages(room).getItem(chat).getType() != 1) {
            chat++;
        }
        assertEquals(viewer.getUserId(), messages(room).getItem(chat).getUser().getUserId());

        // the anchor answers; the viewer sees the anchor's line
        Rooms.send((EditText) room.findViewById(R.id.live_show_v_message_edit), "欢迎");
        // The viewer's list holds BulletMessage items, not ChatMessage, so it is matched on the
        // ending of the text.
        Ui.waitFor(() -> ((BaseQuickAdapter<?, ?>) viewerList.getAdapter()).getData().stream()
                .anyMatch(m -> ((BulletMessage) m).getText().toString().endsWith("欢迎")));

        // the anchor mutes the viewer from the person card
        LiveApp.tap((RecyclerView) room.findViewById(R.id.live_show_bullet_screen), chat, 0);
        DialogFragment card = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("PersonalInfoDialog");
        assertEquals(viewer.getNickname(),
                ((TextView) card.getDialog().findViewById(R.id.personal_info_name)).getText().toString());
        // The mute button on the card reaches both sides: the viewer's list gets a ' 被禁言' line and
        // the anchor's list a type-5 message.
        card.getDialog().findViewById(R.id.personal_info_shut_up).performClick();
        Ui.waitFor(() -> ((BaseQuickAdapter<?, ?>) viewerList.getAdapter()).getData().stream()
                .anyMatch(m -> ((BulletMessage) m).getText().toString().endsWith(" 被禁言")));
        Ui.waitFor(() -> messages(room).getData().stream().anyMatch(m -> m.getType() == 5));

        UserManager.getInstance().login(viewer);
        int before = messages(room).getItemCount();
        // Sent as the viewer again: the send is refused on the device, with a toast, the text left
        // in the field, and no new row on the anchor's side after 500 ms.
        Rooms.send(viewerEdit, "还在吗");
        assertEquals("您已被主播禁言", ShadowToast.getTextOfLatestToast());
        assertEquals("还在吗", viewerEdit.getText().toString());
        Ui.pass(500);
        assertEquals(before, messages(room).getItemCount());
    }

    @Test
    public void theAnchorEndsTheBroadcastAndMyRoomsShowItEnded() {
        MainActivity main = LiveApp.login(LiveApp.ANCHOR);
        // Opening the my-rooms tab first loads its list, so it can later show room 501 as ended.
        main.findViewById(R.id.radio_my).performClick();
        LiveRoomActivity room = openOwnRoom(main);

        room.onBackPressed();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否结束当前直播", confirm.getContentView().getText().toString());
        // In this dialog the positive button keeps the broadcast going, so the room stays open.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(room.isFinishing());

        // The test reuses the earlier confirm reference, so the exit icon must show that same
        // dialog again. Its negative button ends the broadcast.
        room.findViewById(R.id.live_show_v_exit_icon).performClick();
        ShadowToast.reset();
        confirm.getActionButton(DialogAction.NEGATIVE).performClick();
        Ui.waitFor(room::isFinishing);
        Ui.waitFor(() -> ShadowToast.showedToast("视频发布结束"));
        // an ended broadcast is not published again
        Ui.pass(11000);
        // 11 s is past the 10 s republish delay of a drop, so a republish would have shown its
        // toast by now.
        assertFalse(ShadowToast.showedToast("正在发布视频"));
        // An array element because the lambda cannot assign to a captured local.
        boolean[] linkDown = new boolean[1];
        // Registered before destroy so it catches the type-2 DMS event sent while the room shuts
        // down.
        RxBus.getInstance().register(DmsEvent.class.getName())
                .subscribe(e -> linkDown[0] |= ((DmsEvent) e).getType() == 2);
        // Finishing only marks the activity. The controller then drives pause, stop and destroy,
        // which the link-down check below depends on.
        screen.pause().stop().destroy();

        RecyclerView mine = main.findViewById(R.id.my_recycler);
        Ui.waitFor(() -> {
            BaseQuickAdapter<LiveRoomInfo, ?> rooms = (BaseQuickAdapter<LiveRoomInfo, ?>) mine.getAdapter();
            // Status 3 is how the my-rooms list marks room 501 as ended.
            return rooms.getData().stream().anyMatch(r -> r.getRoomId() == 501 && r.getStatus() == 3);
        });
        // once the room's chat link is down the grid opens rooms again
        Ui.waitFor(() -> linkDown[0]);
        // Room 504 opens the landscape watch screen, which shows that a room can be entered again.
        assertEquals(LiveShowHActivity.class.getName(), Rooms.tapRoom(main, 504).getComponent().getClassName());
    }

    @Test
    public void noticesOfTheServerAndTheMobileDataPromptReachTheAnchor() throws Exception {
        MainActivity main = LiveApp.login(LiveApp.ANCHOR);
        LiveRoomActivity room = openOwnRoom(main);

        // a notice whose text has a bare percent sign does not stop the next one
        otherPhone("{\"type\":8,\"user\":" + user(0) + ",\"data\":{\"code\":0,\"info\":\"好评100%\"}}");
        // A short pause so the percent-sign notice is handled before the report arrives.
        Ui.pass(300);
        // A report on broadcast 501 sent to the server by another account. The anchor gets it as a
        // toast.
        LiveApp.serverCall("liveCommon/reportIsSuccess.do", "live-viewer-1002",
                "broadcastId", "501", "nickName", "路人", "accusationType", "2");
        Ui.waitFor(() -> ShadowToast.showedToast("您的直播间被举报，请注意直播内容"));

        // on mobile data the anchor is asked; going on skips the next prompt once
        ConnectivityManager cm = (ConnectivityManager) room.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // With wifi down and mobile up, the connectivity broadcast makes the room ask whether to
        // go on over mobile data.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前网络使用的是移动流量，是否继续直播", prompt.getContentView().getText().toString());
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        // This first broadcast after going on is the one that is skipped: after 200 ms the prompt
        // is still closed, and the broadcast after it shows the prompt again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.pass(200);
        assertFalse(prompt.isShowing());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.waitFor(prompt::isShowing);
        prompt.getActionButton(DialogAction.POSITIVE).performClick();

        // a phone without a mobile radio has no mobile network info: its WIFI is reported
        List<Integer> states = new ArrayList<>();
        RxBus.getInstance().register(NetworkStateEvent.class.getName())
                .subscribe(e -> states.add(((NetworkStateEvent) e).getType()));
        // A null mobile info models a phone with no mobile radio. The room must then report the
        // wifi state, seen on the bus as TYPE_WIFI.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.waitFor(() -> states.contains(NetworkStateEvent.TYPE_WIFI));

        // the third report closes the room: publishing stops and the anchor can only leave
        LiveApp.serverCall("liveCommon/reportIsSuccess.do", "live-viewer-1002",
                "broadcastId", "501", "nickName", "路人", "accusationType", "1");
        // Together with the earlier report of type 2, this makes three reports, which closes the
        // room.
        LiveApp.serverCall("liveCommon/reportIsSuccess.do", "live-viewer-1002",
                "broadcastId", "501", "nickName", "路人", "accusationType", "3");
        // The mobile-data prompt stays the latest dialog until the closed dialog appears, so the
        // two are compared by reference.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog closed = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("直播间因多次被举报已被关闭", closed.getContentView().getText().toString());
        Ui.waitFor(() -> ShadowToast.showedToast("视频发布结束"));
        // The negative button finishes the room at once, with no wait.
        closed.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(room.isFinishing());
    }
}
