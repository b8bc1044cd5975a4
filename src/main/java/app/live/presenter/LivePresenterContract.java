package app.live.presenter;

import app.mvp.BaseModel;
import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.response.Status;
import com.wellavik.livebroadcast.entity.ChatMessage;
import com.wellavik.livebroadcast.net.NetworkStateEvent;

import io.reactivex.Observable;

public interface LivePresenterContract {

    /**
     * The presenter routes ChatMessage types here: 1 to onChatMessage, 5 or 6 to onSilenceChanged,
     * 2 to onUserEntered and 3 to onUserLeft.
     */
    interface LiveRoomView extends BaseView {
        /**
         * Chat message
         *
         * @param message the message
         */
        void onChatMessage(ChatMessage message);

        /**
         * User silenced or allowed to speak again
         *
         * @param message the message
         */
        void onSilenceChanged(ChatMessage message);

        /**
         * User join room
         *
         * @param message the message
         */
        void onUserEntered(ChatMessage message);

        /**
         * User leave Room
         *
         * @param message the message
         */
        void onUserLeft(ChatMessage message);

        /**
         * Network state
         *
         * @param state the network state
         */
        void onNetworkState(NetworkStateEvent state);

        /**
         * Joined room.
         */
        void onRoomJoined();

        /**
         * Report sent.
         */
        void onReported();
    }

    /**
     * connect must run before enterRoom, exitRoom or sendChatMessage, because each of them sends
     * through the connection the model opens.
     */
    abstract class LiveRoomPresenter extends BasePresenter<LiveRoomModel, LiveRoomView> {

        /**
         * Success is reported through onReported and failure through showError.
         */
        public abstract void reportRoom(Long roomId, String nickname, int reason);

        /**
         * Connect
         *
         * @param appId     the app id
         * @param appSecret the app secret
         * @param userName  the user user name
         * @param channel   the channel
         */
        public abstract void connect(String appId, String appSecret, String userName, String channel);

        public abstract void enterRoom();

        public abstract void exitRoom();

        public abstract void sendChatMessage(String text);
    }

    abstract class LiveRoomModel extends BaseModel {
        /**
         * Connect
         *
         * @param appId     the app id
         * @param appSecret the app secret
         * @param userName  the user user name
         * @param channel   the channel
         */
        public abstract void connect(String appId, String appSecret, String userName, String channel);

        /**
         * Only valid after connect, since the event goes over the open connection.
         */
        public abstract void sendEvent(Object event);

        /**
         * Disconnect
         */
        public abstract void disconnect();

        public abstract Observable<Status> reportRoom(Long roomId, String nickname, int reason);
    }
}
