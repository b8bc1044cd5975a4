package com.wellavik.livebroadcast.ui.my;

import com.wellavik.livebroadcast.data.remote.response.live.EnterRoomResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveRoomListResponse;

import io.reactivex.w_2;

import java.util.Map;

/**
 * Model for the "my" screen. Every call forwards unchanged to the live API, so any paging, sorting
 * or filtering lives in the params map.
 */
public class MyModelImpl extends MyContract.MyModel {

    @Override
    w_2<LiveRoomListResponse> getLiveList(Map<String, Object> params) {
        return getApi().getLiveApi().getMyLiveList(params);
    }

    @Override
    w_2<EnterRoomResponse> getWatchLive(Long roomId, int maxLevel) {
        return getApi().getLiveApi().watchLive(roomId, maxLevel);
    }

    @Override
    w_2<LiveRoomListResponse> getHistoryList(Map<String, Object> params) {
        return getApi().getLiveApi().getHistoryList(params);
    }

    @Override
    w_2<EnterRoomResponse> getEnterRoom(Map<String, Object> params) {
        return getApi().getLiveApi().enterRoom(params);
    }

    @Override
    w_2<LiveReviewResponse> getReview(Map<String, Object> params) {
        return getApi().getLiveApi().getLiveReview(params);
    }
}
