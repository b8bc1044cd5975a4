/*
 * Declares the three roles of the search screen. The activity calls the presenter's five
 * operations, the presenter calls the model's matching methods and gets Observables of server
 * replies, and the presenter reports back through SearchView. The abstract methods are
 * package-private, so their implementations must be in this package.
 */
package com.wellavik.livebroadcast.ui.search;

import com.wellavik.livebroadcast.data.remote.response.live.EnterRoomResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveItemsResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveRoomListResponse;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;

import app.mvp.BaseModel;
import app.mvp.BasePresenter;
import app.mvp.BaseView;

import io.reactivex.Observable;

import java.util.Map;

public interface SearchContract {

    abstract class SearchPresenterBase extends BasePresenter<SearchModelBase, SearchView> {
        /**
         * params is the search query flattened to a map; paging, keyword and tag id travel inside
         * it.
         */
        abstract void search(Map<String, Object> params);

        abstract void requestWatchRoom(Map<String, Object> params);

        /**
         * roomId and showType go straight into the publish request. The activity passes the room's
         * max level as showType.
         */
        abstract void loadPublishRoom(Long roomId, int showType);

        abstract void loadHotTags();

        abstract void loadReview(Map<String, Object> params);
    }

    abstract class SearchModelBase extends BaseModel {
        /**
         * Returns the raw Observable; the presenter adds the transformer and subscribes.
         */
        abstract Observable<LiveRoomListResponse> search(Map<String, Object> params);

        abstract Observable<EnterRoomResponse> requestWatchRoom(Map<String, Object> params);

        abstract Observable<EnterRoomResponse> loadPublishRoom(Long roomId, int showType);

        abstract Observable<LiveItemsResponse> loadHotTags();

        abstract Observable<LiveReviewResponse> loadReview(Map<String, Object> params);
    }

    /**
     * Called from presenter observers. restartSearch runs the search again from page 1.
     */
    interface SearchView extends BaseView {
        void showSearchResult(LiveRoomListResponse result);
        void showHotTags(LiveItemsResponse liveItems);

        /**
         * Leads to the publishing room for the user's own room; openLiveShow is the watching path.
         */
        void enterRoom(EnterRoomInfo roomInfo);

        void openLiveShow(EnterRoomInfo roomInfo);

        void openReview(LiveReviewResponse response);

        void restartSearch();

        void showClosedDialog();

        void showNotStarted();

        void showDisconnecting();
    }

}
