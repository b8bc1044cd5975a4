/*
 * Declares the three layers of the publisher room screen: a model that holds a messaging session
 * and calls the live API, a view that receives room messages and results, and a presenter that
 * links the two. The presenter reaches the view through callbacks and the model through these
 * abstract methods. Outgoing messages go through pushData, and API calls return Observables that
 * the presenter subscribes to.
 */
package com.wellavik.livebroadcast.ui.room.record;

import app.mvp.BaseModel;
import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.response.Status;

import com.wellavik.livebroadcast.data.remote.response.live.LiveInfoResponse;
import com.wellavik.livebroadcast.entity.ChatMessage;
import com.wellavik.livebroadcast.entity.UserSummary;
import com.wellavik.livebroadcast.net.NetworkStateEvent;

import io.reactivex.Observable;

public interface RoomPublisherContract {

    abstract class RoomPublisherModel extends BaseModel {
        /**
         * In RoomPublisherRepository both pushData and releaseSession use the connection made
         * here, so this call has to come first.
         */
        public abstract void createSession(String appKey, String appSecret, String deviceId, String channel);
        public abstract Observable<Status> requestCloseLive(Long roomId);
        /**
         * requestMute and requestUnmute both return LiveInfoResponse, and the presenter uses it to
         * announce that the user is muted or unmuted.
         */
        public abstract Observable<LiveInfoResponse> requestMute(Long roomId, String userId);
        /**
         * Takes any object; the repository turns it into a JSON string before publishing.
         */
        public abstract void pushData(Object data);
        public abstract Observable<LiveInfoResponse> requestUnmute(Long roomId, String userId);

        public abstract void releaseSession();
    }

    interface RoomPublisherView extends BaseView {
        void onLiveClosed();

        void onChatMessage(ChatMessage chatMessage);

        void onSilentMessage(ChatMessage chatMessage);

        void onMuteUser(UserSummary userSummary);

        void onUnmuteUser(UserSummary userSummary);

        void onNetworkEvent(NetworkStateEvent networkStateEvent);

        void onViewerEntered(ChatMessage chatMessage);

        void onViewerLeft(ChatMessage chatMessage);

        void onGiftReceived(ChatMessage chatMessage);

        void onStopNotice(ChatMessage chatMessage);

        void onNotice(ChatMessage chatMessage);
    }

    /**
     * closeLive, muteUser and unmuteUser go through the model's API calls, while the send methods
     * build room messages and push them through pushData.
     */
    abstract class RoomPublisherPresenter extends BasePresenter<RoomPublisherModel, RoomPublisherView> {
        public abstract void closeLive(Long roomId);
        public abstract void muteUser(Long roomId, UserSummary userSummary);
        public abstract void unmuteUser(Long roomId, UserSummary userSummary);
        public abstract void sendChatMessage(String s);
        public abstract void sendMuted(String userId, String nickname, String avatar);
        public abstract void sendUnmuted(String userId, String nickname, String avatar);
        public abstract void sendEnter();
        public abstract void sendLeave();
        /**
         * Forwards the four session values to the model unchanged.
         */
        public abstract void createSession(String apiKey, String secretKey, String deviceId, String channel);
    }
}
