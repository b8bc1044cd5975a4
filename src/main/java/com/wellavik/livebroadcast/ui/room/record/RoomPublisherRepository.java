/*
 * Implements the publisher model: it keeps one DmsConnection for room messages and turns mute,
 * unmute and close requests into live API calls. The connection exists only after createSession,
 * and each later createSession replaces it.
 */
package com.wellavik.livebroadcast.ui.room.record;

import app.dms.DmsConnection;
import app.response.Status;

import com.wellavik.livebroadcast.data.remote.response.live.LiveInfoResponse;
import com.wellavik.livebroadcast.utils.JsonUtils;

import io.reactivex.Observable;

public class RoomPublisherRepository extends RoomPublisherContract.RoomPublisherModel {
    /**
     * Null until createSession, so pushData or releaseSession before it throws
     * NullPointerException.
     */
    private DmsConnection streamClient;

    @Override
    public void createSession(String appKey, String appSecret, String deviceId, String channel) {
        this.streamClient = new DmsConnection(channel, appKey, appSecret, deviceId);
    }

    @Override
    public void releaseSession() {
        this.streamClient.disconnect();
    }

    @Override
    public void pushData(Object data) {
        // The object is converted to a JSON string with JsonUtils and published as that text.
        this.streamClient.publish(JsonUtils.toJson(data));
    }

    @Override
    public Observable<LiveInfoResponse> requestMute(Long roomId, String userId) {
        // Muting and unmuting use the same endpoint. Action 1 mutes and 0 unmutes.
        return getApi().getLiveApi().forbidUser(roomId, userId, 1);
    }

    @Override
    public Observable<LiveInfoResponse> requestUnmute(Long roomId, String userId) {
        return getApi().getLiveApi().forbidUser(roomId, userId, 0);
    }

    @Override
    public Observable<Status> requestCloseLive(Long roomId) {
        // Returns the API Observable as is; the presenter composes it and subscribes.
        return getApi().getLiveApi().closeLive(roomId);
    }
}
