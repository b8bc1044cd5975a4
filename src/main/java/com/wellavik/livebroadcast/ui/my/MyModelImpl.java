/*
 * Supplies the screen's data by handing each model call to the live API from getApi(). Every
 * method returns that API's Observable as it is. Query maps pass through unchanged, and a room id
 * and level go straight to publish. Nothing here subscribes, caches or maps the results.
 */
package com.wellavik.livebroadcast.ui.my;

import com.wellavik.livebroadcast.data.remote.response.live.EnterRoomResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveRoomListResponse;

import io.reactivex.Observable;

import java.util.Map;

public class MyModelImpl extends MyContract.MyModel {

    @Override
    Observable<LiveRoomListResponse> getLiveList(Map<String, Object> params) {
        return getApi().getLiveApi().getRoomList(params);
    }

    @Override
    Observable<EnterRoomResponse> getPublishRoom(Long roomId, int maxLevel) {
        // Returns room-entry data for publishing the given room at the given level.
        return getApi().getLiveApi().publish(roomId, maxLevel);
    }

    @Override
    Observable<LiveRoomListResponse> getHistoryList(Map<String, Object> params) {
        return getApi().getLiveApi().getHistoryRoomList(params);
    }

    @Override
    Observable<EnterRoomResponse> getEnterRoom(Map<String, Object> params) {
        return getApi().getLiveApi().watchRoom(params);
    }

    @Override
    Observable<LiveReviewResponse> getReview(Map<String, Object> params) {
        return getApi().getLiveApi().getReviews(params);
    }
}
