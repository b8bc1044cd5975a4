/*
 * Supplies the home screen's server calls. Each request is passed to the live API from getApi(),
 * and its Observable is returned unchanged. HomePresenter applies the API transformer and
 * subscribes, so nothing here starts the request.
 */
package com.wellavik.livebroadcast.ui.home;

import com.wellavik.livebroadcast.data.remote.response.live.EnterRoomResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveRoomListResponse;

import io.reactivex.Observable;

import java.util.Map;

public class HomeModel extends HomeContract.Model {

    @Override
    Observable<LiveRoomListResponse> requestRoomList(Map<String, Object> map) {
        // The map arrives as built by ScreenUtils.toMap in HomeFragment.
        return getApi().getLiveApi().getRoomList(map);
    }

    @Override
    Observable<EnterRoomResponse> requestPublishRoom(Long roomId, int type) {
        // HomeFragment passes a room's roomId and its maxLevel as type.
        return getApi().getLiveApi().publish(roomId,type);
    }

    @Override
    Observable<EnterRoomResponse> requestWatchRoom(Map<String, Object> map) {
        return getApi().getLiveApi().watchRoom(map);
    }

    @Override
    Observable<LiveReviewResponse> requestReview(Map<String, Object> map) {
        return getApi().getLiveApi().getReviews(map);
    }
}
