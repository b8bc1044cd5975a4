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

/**
 * Groups the model, view and presenter contracts for the publisher room screen.
 */
public interface RoomPublisherContract {

    /**
     * createSession must run before pushData or releaseSession, because the repository's
     * connection is created only there.
     */
    abstract class RoomPublisherModel extends BaseModel {
        public abstract void createSession(String appKey, String appSecret, String deviceId, String channel);
        public abstract Observable<Status> fetchRoomInfo(Long roomId);
        /**
         * requestJoin and requestLeave both return LiveInfoResponse, and the presenter uses it to
         * announce the user's entry or exit.
         */
        public abstract Observable<LiveInfoResponse> requestJoin(Long roomId, String userId);
        public abstract void pushData(Object data);
        public abstract Observable<LiveInfoResponse> requestLeave(Long roomId, String userId);

        public abstract void releaseSession();
    }

    /**
     * There is one callback for each incoming chat message type the presenter dispatches. Types 5
     * and 6 share onSilentMessage.
     */
    interface RoomPublisherView extends BaseView {
        void initToolbar();

        void onChatMessage(ChatMessage chatMessage);

        void onSilentMessage(ChatMessage chatMessage);

        void onUserEntered(UserSummary userSummary);

        void onUserExited(UserSummary userSummary);

        void onNetworkEvent(NetworkStateEvent networkStateEvent);

        void onLiveStarted(ChatMessage chatMessage);

        void onLiveStopped(ChatMessage chatMessage);

        void onLivePaused(ChatMessage chatMessage);

        void onGiftReceived(ChatMessage chatMessage);

        void onLikeReceived(ChatMessage chatMessage);
    }

    /**
     * The send methods build typed ChatMessages and push them through the model. createSession
     * just forwards to the model.
     */
    abstract class RoomPublisherPresenter extends BasePresenter<RoomPublisherModel, RoomPublisherView> {
        public abstract void loadRoomInfo(Long roomId);
        public abstract void joinRoom(Long roomId, UserSummary userSummary);
        public abstract void leaveRoom(Long roomId, UserSummary userSummary);
        public abstract void sendChatMessage(String s);
        public abstract void sendSilentEnter(String userId, String nickname, String avatar);
        public abstract void sendSilentLeave(String userId, String nickname, String avatar);
        public abstract void sendLiveStart();
        public abstract void sendLiveStop();
        public abstract void createSession(String apiKey, String secretKey, String deviceId, String channel);
    }
}
