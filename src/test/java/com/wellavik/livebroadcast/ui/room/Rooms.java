/*
 * Test helpers for the room tests: they reset process-wide state, open a room by tapping its entry
 * in the home grid, send a chat line through the keyboard action, and publish chat JSON to the
 * MQTT broker the way another participant's phone would. freshProcess runs before each test.
 * tapRoom needs a logged-in MainActivity whose grid is loading or loaded. The text from user is
 * spliced into the JSON passed to otherPhone.
 */
package com.wellavik.livebroadcast.ui.room;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridalin.mall.R;
import com.wellavik.livebroadcast.entity.ChatMessage;
import com.wellavik.livebroadcast.entity.ErrorResult;
import com.wellavik.livebroadcast.entity.LiveRoomInfo;
import com.wellavik.livebroadcast.net.NetworkStateEvent;
import com.wellavik.livebroadcast.ui.LiveApp;
import com.wellavik.livebroadcast.ui.main.MainActivity;

import app.event.RxBus;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import testsupport.Ui;

/** The rooms as the live part opens them, and what the other people in a room do meanwhile. */
public final class Rooms {

    private Rooms() {
    }

    /** A new process: also the rooms of earlier tests no longer hear the bus. */
    public static void freshProcess() {
        LiveApp.freshProcess();
        // Drops the bus registrations keyed by these class names, so a room left over from an
        // earlier test stops receiving chat, error and network-state events meant for the new one.
        RxBus.getInstance().remove(ChatMessage.class.getName());
        RxBus.getInstance().remove(ErrorResult.class.getName());
        RxBus.getInstance().remove(NetworkStateEvent.class.getName());
    }

    /** Taps a room of the grid and returns the screen it starts, as the intent the grid built. */
    @SuppressWarnings("unchecked")
    public static Intent tapRoom(MainActivity main, long roomId) {
        RecyclerView grid = main.findViewById(R.id.home_recycler);
        BaseQuickAdapter<LiveRoomInfo, ?> rooms = (BaseQuickAdapter<LiveRoomInfo, ?>) grid.getAdapter();
        // The grid fills asynchronously. Searching before it has items would match nothing and tap
        // nothing.
        Ui.waitFor(() -> rooms.getItemCount() > 0);
        for (int i = 0; i < rooms.getData().size(); i++) {
            // Taps only the first match. If no room has the id, nothing is tapped and the wait
            // below has no started activity to find.
            if (rooms.getItem(i).getRoomId() == roomId) {
                LiveApp.tap(grid, i, 0);
                break;
            }
        }
        // The next screen is recorded as started only after the tap's work has run, so
        // LiveApp.started is read only once Robolectric holds one.
        Ui.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return LiveApp.started(main);
    }

    /** Types into a room's message field and presses the keyboard's send key. */
    public static void send(EditText edit, String text) {
        edit.requestFocus();
        edit.setText(text);
        // Sending goes through the IME send action, not a button, so the room's editor-action
        // handler is what gets exercised.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** What another person's phone in the room puts on its chat topic. */
    public static void otherPhone(String topic, String json) {
        try {
            // A throwaway client with a random id and in-memory persistence, using the broker URL
            // from the app.mqtt system property. It connects, publishes once and closes within
            // this call.
            MqttClient phone = new MqttClient(System.getProperty("app.mqtt"), MqttClient.generateClientId(),
                    new MemoryPersistence());
            phone.connect();
            // QoS 1 and not retained, so only clients already subscribed to the topic get the
            // message; a room that subscribes later misses it.
            phone.publish(topic, json.getBytes("UTF-8"), 1, false);
            phone.disconnect();
            phone.close();
        } catch (Exception e) {
            // Any broker failure fails the test at once, so callers need not declare a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** A chat sender as the messages carry it. */
    public static String user(long id, String nickname) {
        // The id goes in as a JSON number; for example, user(2001, "观众2001") gives
        // {"userId":2001,"nickname":"观众2001","avatar":""}.
        return "{\"userId\":" + id + ",\"nickname\":\"" + nickname + "\",\"avatar\":\"\"}";
    }
}
