/*
 * Bridges the room screen to its model. On attach it registers handlers that turn incoming chat
 * messages, live start and end events and network changes into view callbacks or outgoing
 * messages. Mute, unmute and close requests go to the API; a successful mute or unmute is then
 * announced to the room as a type 5 or 6 message, and API errors go to view.showError. Each
 * outgoing message carries the current user and goes out through model.pushData, so createSession
 * must have run first. detach sends a leave message and then releases the session.
 */
package com.wellavik.livebroadcast.ui.room.record;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.wellavik.livebroadcast.entity.ChatMessage;
import com.wellavik.livebroadcast.entity.ErrorResult;
import com.wellavik.livebroadcast.entity.UserSummary;
import com.wellavik.livebroadcast.frame.rx.api.ApiException;
import com.wellavik.livebroadcast.frame.rx.api.ApiObserver;
import com.wellavik.livebroadcast.frame.rx.api.ApiTransformers;
import com.wellavik.livebroadcast.data.remote.response.live.LiveInfoResponse;
import com.wellavik.livebroadcast.manager.user.UserManager;
import com.wellavik.livebroadcast.net.NetworkStateEvent;

import app.dms.DmsEvent;
import app.response.Status;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class RoomPublisherPresenterImpl extends RoomPublisherContract.RoomPublisherPresenter {
    @Override
    protected void onAttached() {
        super.onAttached();

        // Incoming types are 1 chat, 2 entered, 3 left, 4 gift, 5 and 6 muted and unmuted, 7 and 8
        // notices. Other types are dropped. The types set by the send methods below must stay in line
        // with this mapping.
        subscriber.register(ChatMessage.class.getName(), new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // Handlers are keyed by class name, so the cast matches the key the handler was
                // registered under.
                handleChatMessage((ChatMessage) o);
            }

            public void handleChatMessage(@NonNull ChatMessage chatMessage) {
                if (chatMessage.getType() == 1) {
                    RoomPublisherPresenterImpl.this.view.onChatMessage(chatMessage);
                }
                // Muted (5) and unmuted (6) share one view callback, so the view has
                // to read the type to tell them apart.
                if (chatMessage.getType() == 5
                        || chatMessage.getType() == 6) {
                    RoomPublisherPresenterImpl.this.view.onSilentMessage(chatMessage);
                }
                if (chatMessage.getType() == 2) {
                    RoomPublisherPresenterImpl.this.view.onViewerEntered(chatMessage);
                }
                if (chatMessage.getType() == 3) {
                    RoomPublisherPresenterImpl.this.view.onViewerLeft(chatMessage);
                }
                if (chatMessage.getType() == 4) {
                    RoomPublisherPresenterImpl.this.view.onGiftReceived(chatMessage);
                }
                if (chatMessage.getType() == 7) {
                    RoomPublisherPresenterImpl.this.view.onStopNotice(chatMessage);
                }
                if (chatMessage.getType() == 8) {
                    RoomPublisherPresenterImpl.this.view.onNotice(chatMessage);
                }
            }
        });

        subscriber.register(ErrorResult.class.getName(), new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                handleNotice((ErrorResult) o);
            }

            public void handleNotice(@NonNull ErrorResult notice) throws Exception {

            }
        });

        subscriber.register(DmsEvent.class.getName(), new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                handleDmsEvent((DmsEvent) o);
            }

            // 3 通知直播开始，4 通知直播结束
            public void handleDmsEvent(DmsEvent dmsEvent) {
                switch (dmsEvent.getType()) {
                    case 3:
                        // Live start and end thus send type 2 and type 3 messages, which the chat
                        // handler above maps to onViewerEntered and onViewerLeft.
                        sendEnter();
                        break;
                    case 4:
                        sendLeave();
                        break;
                    default:
                        break;
                }
            }
        });

        subscriber.register(NetworkStateEvent.class.getName(), new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                handleNetworkEvent((NetworkStateEvent) o);
            }

            public void handleNetworkEvent(NetworkStateEvent event) {
                // Network changes are passed to the view without filtering.
                RoomPublisherPresenterImpl.this.view.onNetworkEvent(event);
            }
        });
    }

    /**
     * On success, the info from the response, not the UserSummary passed to muteUser, is announced
     * as a type 5 message.
     */
    private Observer<LiveInfoResponse> muteObserver() {
        return new ApiObserver(subscriber) {
            @Override
            public void onNext(Object o) {
                handleInfo((LiveInfoResponse) o);
            }

            @Override
            public void onApiError(ApiException error) {
                RoomPublisherPresenterImpl.this.view.showError(error.getMsg());
            }

            public void handleInfo(LiveInfoResponse o) {
                // userId is used when non-empty, else altUserId, while username and icon come from
                // the same info either way. For example, info with userId "" and altUserId "42"
                // announces "42".
                if (!TextUtils.isEmpty(o.getInfo().getUserId())) {
                    RoomPublisherPresenterImpl.this.sendMuted(o.getInfo().getUserId(), o.getInfo().getUsername(), o.getInfo().getUserIcon());
                } else {
                    RoomPublisherPresenterImpl.this.sendMuted(o.getInfo().getAltUserId(), o.getInfo().getUsername(), o.getInfo().getUserIcon());
                }
            }
        };
    }

    private Observer<LiveInfoResponse> unmuteObserver() {
        return new ApiObserver(subscriber) {
            @Override
            public void onNext(Object o) {
                handleInfo((LiveInfoResponse) o);
            }

            @Override
            public void onApiError(ApiException error) {
                RoomPublisherPresenterImpl.this.view.showError(error.getMsg());
            }

            public void handleInfo(LiveInfoResponse o) {
                // The fallback rule matches muteObserver, so mute and unmute announce the same id
                // for the same user.
                if (!TextUtils.isEmpty(o.getInfo().getUserId())) {
                    RoomPublisherPresenterImpl.this.sendUnmuted(o.getInfo().getUserId(), o.getInfo().getUsername(), o.getInfo().getUserIcon());
                } else {
                    RoomPublisherPresenterImpl.this.sendUnmuted(o.getInfo().getAltUserId(), o.getInfo().getUsername(), o.getInfo().getUserIcon());
                }
            }
        };
    }

    /**
     * Built the same way as the mute observers; onStart and onComplete only call through to
     * ApiObserver.
     */
    public Observer<Status> closeLiveObserver() {
        return new ApiObserver(subscriber) {
            @Override
            public void onNext(Object o) {
                handleStatus((Status) o);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onApiError(ApiException error) {
                RoomPublisherPresenterImpl.this.view.showError(error.getMsg());
            }

            public void handleStatus(Status status) {
                // The Status content is not read. Any successful response just tells the view that
                // the live is closed.
                RoomPublisherPresenterImpl.this.view.onLiveClosed();
            }
        };
    }

    @Override
    public void closeLive(Long roomId) {
        // The request passes through ApiTransformers.apiTransformer before reaching the observer,
        // and the view then hears onLiveClosed or showError.
        model.requestCloseLive(roomId)
                .compose(ApiTransformers.apiTransformer())
                .subscribe(closeLiveObserver());
    }

    @Override
    public void muteUser(Long roomId, UserSummary user) {
        // Only the user's id is sent; what gets announced afterwards comes from the response.
        model.requestMute(roomId, user.getUserId())
                .compose(ApiTransformers.apiTransformer())
                .subscribe(muteObserver());
    }

    @Override
    public void unmuteUser(Long roomId, UserSummary user) {
        model.requestUnmute(roomId, user.getUserId())
                .compose(ApiTransformers.apiTransformer())
                .subscribe(unmuteObserver());
    }

    @Override
    public void sendMuted(String userId, String nickname, String avatar) {
        // The message's user is the signed-in user, while silentInfo names the muted one, so the
        // target must be read from silentInfo.
        ChatMessage m = new ChatMessage();
        m.setType(5);
        m.setUser(UserManager.getInstance().getUser());
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        data.addProperty("username", nickname);
        data.addProperty("userIcon", avatar);
        // sendUnmuted writes the same three keys, so both methods must change together.
        m.getData().add("silentInfo", data);
        this.model.pushData(m);
    }

    @Override
    public void sendUnmuted(String userId, String nickname, String avatar) {
        ChatMessage m = new ChatMessage();
        // Type 6 uses the same silentInfo layout as sendMuted.
        m.setType(6);
        m.setUser(UserManager.getInstance().getUser());
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        data.addProperty("username", nickname);
        data.addProperty("userIcon", avatar);
        m.getData().add("silentInfo", data);
        this.model.pushData(m);
    }

    @Override
    public void sendEnter() {
        // Enter and leave messages carry only the sender and no data fields.
        ChatMessage m = new ChatMessage();
        m.setType(2);
        m.setUser(UserManager.getInstance().getUser());
        this.model.pushData(m);
    }

    @Override
    public void sendLeave() {
        ChatMessage m = new ChatMessage();
        m.setType(3);
        m.setUser(UserManager.getInstance().getUser());
        this.model.pushData(m);
    }

    @Override
    public void createSession(String apiKey, String secretKey, String deviceId, String channel) {
        model.createSession(apiKey, secretKey, deviceId, channel);
    }

    @Override
    public void sendChatMessage(String message) {
        ChatMessage m = new ChatMessage();
        m.setUser(UserManager.getInstance().getUser());
        // The text goes under chatMsg in data, and type 1 routes it to onChatMessage in the
        // handler registered in onAttached.
        m.getData().addProperty("chatMsg", message);
        m.setType(1);
        this.model.pushData(m);
    }

    @Override
    public void detach() {
        super.detach();
        // The leave message is pushed before releaseSession, because releaseSession disconnects
        // the connection that pushData publishes on.
        sendLeave();
        this.model.releaseSession();
    }

    private List<ChatMessage> buildMockMessages() {
        List<ChatMessage> data = new ArrayList<>();
        String[] urls = new String[] {
          "http://img2.imgtn.bdimg.com/it/u=1710026495,584195181&fm=23&gp=0.jpg",
          "http://img5.duitang.com/uploads/item/201509/07/20150907131204_zyUEh.thumb.700_0.jpeg",
          "http://cdn.duitang.com/uploads/item/201503/05/20150305183423_tSncV.jpeg",
          "http://imgq.duitang.com/uploads/item/201205/31/20120531133828_meKaS.thumb.700_0.jpeg",
          "http://img3.duitang.com/uploads/item/201411/01/20141101093413_FSdSX.jpeg",
          "http://img5.duitang.com/uploads/item/201411/13/20141113050159_SeAhV.jpeg",
          "http://cdn.duitang.com/uploads/item/201501/11/20150111162123_FT3eU.thumb.700_0.jpeg",
          "http://img.weixinyidu.com/150831/17df4846.jpg",
          "http://img4.duitang.com/uploads/item/201509/14/20150914203543_RLcYy.thumb.700_0.jpeg",
          "http://img5q.duitang.com/uploads/item/201505/12/20150512182437_jn4v3.jpeg"
        };

        for (int i = 0; i < urls.length; i++) {
            ChatMessage m = new ChatMessage();
            m.setType(2);
            m.setUser(UserManager.getInstance().getUser());
            m.getUser().setAvatar(urls[i]);
            m.getUser().setUserId((long) i);
            m.getUser().setNickname(m.getUser().getNickname() + i);
            data.add(m);
        }
        return data;
    }
}
