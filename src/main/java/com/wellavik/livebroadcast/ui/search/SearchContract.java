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

/**
 * Ties the search screen, its presenter and its network model together. The presenter turns model
 * calls into view callbacks.
 */
public interface SearchContract {

    abstract class SearchPresenterBase extends BasePresenter<SearchModelBase, SearchView2> {
        abstract void search(Map<String, Object> params);

        abstract void requestEnterRoom(Map<String, Object> params);

        /**
         * user_id and role go straight into the user rooms request. The activity passes the room's
         * max level as role.
         */
        abstract void loadUserRooms(Long user_id, int role);

        abstract void loadHotTags();

        abstract void loadReview(Map<String, Object> params);
    }

    abstract class SearchModelBase extends BaseModel {
        abstract Observable<LiveRoomListResponse> search(Map<String, Object> params);

        abstract Observable<EnterRoomResponse> requestEnterRoom(Map<String, Object> params);

        abstract Observable<EnterRoomResponse> loadUserRooms(Long user_id, int role);

        abstract Observable<LiveItemsResponse> loadHotTags();

        abstract Observable<LiveReviewResponse> loadReview(Map<String, Object> params);
    }

    /**
     * Called from presenter observers. initToolbar is used to restart the search from page 1, not
     * to build a toolbar.
     */
    interface SearchView2 extends BaseView {
        void showSearchResult(LiveRoomListResponse result);
        void showHotTags(LiveItemsResponse liveItems);

        void enterRoom(EnterRoomInfo roomInfo);

        void openLiveShow(EnterRoomInfo roomInfo);

        void openReview(LiveReviewResponse response);

        void initToolbar();

        void showClosedDialog();

        void showNotStarted();

        void showDisconnecting();
    }

}
