/*
 * Implements the live room model on top of one DmsConnection. The connect method opens a
 * connection for the channel and keeps it, sendEvent serializes an event to JSON and publishes it,
 * and disconnect closes the connection. reportRoom delegates to the live API.
 */
package app.live.presenter;

import app.dms.DmsConnection;
import app.response.Status;
import com.wellavik.livebroadcast.utils.JsonUtils;

import io.reactivex.Observable;

public class LiveRoomModelImpl extends LivePresenterContract.LiveRoomModel {
    private DmsConnection socket;


    @Override
    public void connect(String appId, String appSecret, String userName, String channel) {
        socket = new DmsConnection(channel, appId, appSecret, userName);
    }

    @Override
    public Observable<Status> reportRoom(Long roomId, String nickname, int reason) {
        return getApi().getLiveApi().reportLive(roomId, nickname,reason);
    }

    /**
     * The socket field is only set by connect, so connect must run before this or disconnect is
     * called.
     */
    @Override
    public void sendEvent(Object event) {
        socket.publish(JsonUtils.toJson(event));
    }

    @Override
    public void disconnect() {
        socket.disconnect();
    }
}
