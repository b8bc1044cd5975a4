/*
 * Drives a live chat room. On attach it registers three handlers with the shared subscriber: one
 * routes incoming ChatMessage objects to the view by type, one turns DMS events of type 3 and 4
 * into join and leave announcements, and one forwards network state events. Outgoing chat, join
 * and leave messages are ChatMessage objects stamped with the current user and published through
 * the model, so connect has to run before any of them is sent. Detaching announces the leave and
 * then closes the connection. Room reports end in either onReported or showError.
 */
package app.live.presenter;

import com.wellavik.livebroadcast.entity.ChatMessage;
import com.wellavik.livebroadcast.frame.rx.api.ApiException;
import com.wellavik.livebroadcast.frame.rx.api.ApiObserver;
import com.wellavik.livebroadcast.frame.rx.api.ApiTransformers;
import com.wellavik.livebroadcast.manager.user.UserManager;
import com.wellavik.livebroadcast.net.NetworkStateEvent;
import app.dms.DmsEvent;
import app.response.Status;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class LiveRoomPresenterImpl extends LivePresenterContract.LiveRoomPresenter {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onAttached() {
        super.onAttached();

        // Handlers are keyed by class name, and each payload is cast to the matching type; an
        // object of another type under that key would throw ClassCastException.
        subscriber.register(ChatMessage.class.getName(), new Consumer<Object>() {

            @Override
            public void accept(@NonNull Object o) throws Exception {
                handleChatMessage((ChatMessage) o);
            }

            public void handleChatMessage(@NonNull ChatMessage message) {
                // 显示评论信息
                if (message.getType() == 1) {
                    view.onChatMessage(message);
                }
                // Types 5 and 6 both go to onSilenceChanged, so the view has to read the type to
                // tell them apart. Any type other than 1, 2, 3, 5 or 6 matches no branch and is
                // dropped.
                if (message.getType() == 5 || message.getType() == 6) {
                    view.onSilenceChanged(message);
                }
                // 显示用户加入房间信息
                if (message.getType() == 2) {
                    view.onUserEntered(message);
                }
                if (message.getType() == 3) {
                    view.onUserLeft(message);
                }

            }
        });

        subscriber.register(DmsEvent.class.getName(), new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                handleDmsEvent((DmsEvent) o);
            }

            // DMS连接状态
            public void handleDmsEvent(DmsEvent event) {
                // Only types 3 and 4 act here, each by publishing a ChatMessage; every other DMS
                // event type is ignored.
                switch (event.getType()) {
                    case 3:
                        enterRoom();
                        break;
                    case 4:
                        exitRoom();
                        break;
                    default:
                        break;
                }
            }
        });

        // Network events are passed to the view unchanged.
        subscriber.register(NetworkStateEvent.class.getName(), new Consumer<Object>() {
            // 网络状态
            @Override
            public void accept(Object o) throws Exception {
                handleNetworkState((NetworkStateEvent) o);
            }

            public void handleNetworkState(NetworkStateEvent event) {
                view.onNetworkState(event);
            }
        });
    }

    public void enterRoom() {
        // 发送一条信息
        ChatMessage message = new ChatMessage();
        // Type 2 is the value handleChatMessage routes to onUserEntered, so receivers running this
        // presenter show the join.
        message.setType(2);

        message.setUser(UserManager.getInstance().getUser());

        // This publishes on the model's connection and needs connect to have run already.
        model.sendEvent(message);
    }

    public void exitRoom() {

        ChatMessage message = new ChatMessage();
        // Type 3 lands in the onUserLeft branch on the receivers.
        message.setType(3);
        message.setUser(UserManager.getInstance().getUser());
        model.sendEvent(message);
    }

    @Override
    public void connect(String appId, String appSecret, String userName, String channel) {
        model.connect(appId, appSecret, userName, channel);
    }

    @Override
    public void detach() {
        super.detach();

        // The leave message goes out before disconnect because the connection is closed
        // afterwards. exitRoom does not use the view, so it still works after super.detach.
        exitRoom();

        model.disconnect();
    }

    @Override
    public void sendChatMessage(String text) {
        ChatMessage message = new ChatMessage();

        message.setUser(UserManager.getInstance().getUser());

        // 直播聊天文字
        message.getData().addProperty("chatMsg", text);
        // Type 1 makes receivers route the message to onChatMessage, where the text is found under
        // the chatMsg key of the data object.
        message.setType(1);
        model.sendEvent(message);
    }

    /**
     * The Status payload is not read; any successful response only triggers onReported.
     */
    private Observer<Status> buildReportObserver() {
        return new ApiObserver<Status>(subscriber) {

            @Override
            public void onNext(Status status) {
                onResponse(status);
            }

            @Override
            public void onApiError(ApiException e) {
                // On an API failure, the exception message is shown through the view and
                // onReported is not called.
                view.showError(e.getMsg());
            }

            public void onResponse(Status status) {
                view.onReported();
            }
        };
    }

    @Override
    public void reportRoom(Long roomId, String nickname, int reason) {
        // The model's request is composed with apiTransformer and then subscribed, so the
        // observer's onNext leads to onReported and an API error leads to showError.
        model.reportRoom(roomId, nickname,reason)
                .compose(ApiTransformers.<Status>apiTransformer())
                .subscribe(buildReportObserver());
    }
}
