/*
 * A thin model: each method forwards to one live API call and returns its Observable as it is. The
 * presenter adds apiTransformer and subscribes, so no threading or error mapping happens here.
 */
package com.wellavik.livebroadcast.ui.search;

import com.wellavik.livebroadcast.data.remote.response.live.EnterRoomResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveItemsResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveRoomListResponse;

import io.reactivex.Observable;

import java.util.Map;

public class SearchModelImpl extends SearchContract.SearchModelBase {
    @Override
    Observable<LiveItemsResponse> loadHotTags() {
        // Hot tags come from the category list call.
        return getApi().getLiveApi().getCategoryList();
    }

    @Override
    Observable<LiveRoomListResponse> search(Map<String, Object> params) {
        return getApi().getLiveApi().getRoomList(params);
    }

    @Override
    Observable<EnterRoomResponse> loadPublishRoom(Long roomId, int showType) {
        // roomId and showType are passed straight through to the publish call.
        return getApi().getLiveApi().publish(roomId, showType);
    }

    @Override
    Observable<EnterRoomResponse> requestWatchRoom(Map<String, Object> params) {
        return getApi().getLiveApi().watchRoom(params);
    }

    @Override
    Observable<LiveReviewResponse> loadReview(Map<String, Object> params) {
        return getApi().getLiveApi().getReviews(params);
    }
}
