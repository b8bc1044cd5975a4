/*
 * Declares the three roles of the personal-rooms screen: a view that receives room lists,
 * room-entry info and review data, a model whose calls each return an RxJava Observable of one
 * response type, and a presenter bound to both through BasePresenter. The presenter's abstract
 * actions line up one to one with the model's fetch calls. The view's callbacks are how the
 * presenter's results come back to the screen.
 */
package com.wellavik.livebroadcast.ui.my;

import com.wellavik.livebroadcast.data.remote.response.live.EnterRoomResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveRoomListResponse;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;

import app.mvp.BaseModel;
import app.mvp.BasePresenter;
import app.mvp.BaseView;

import io.reactivex.Observable;

import java.util.Map;

public interface MyContract {

    /**
     * Callbacks the presenter drives with its results. It also extends BaseView, whose loading and
     * error hooks the fragment implements.
     */
    interface MyView extends BaseView {
        void showLiveList(LiveRoomListResponse response);

        void showHistoryList(LiveRoomListResponse response);

        void refreshLiveList();

        void openRecordRoom(EnterRoomInfo enterRoomInfo);

        void openLiveShow(EnterRoomInfo info);

        void showLiveClosedDialog();

        void onLiveNotStarted();

        void onDmsDisconnected();

        void showReview(LiveReviewResponse response);

        /**
         * The view's startPublish only forwards to the presenter's method of the same name.
         */
        void startPublish(Long roomId, int maxLevel);
    }

    /**
     * Data source the presenter reads from. Each call only builds an Observable, so the request
     * runs when a caller subscribes to it.
     */
    abstract class MyModel extends BaseModel {

        /**
         * Each model call returns an Observable of the matching response type. The fetch methods take
         * query maps built by ScreenUtils.toMap.
         */
        abstract Observable<EnterRoomResponse> getPublishRoom(Long roomId, int maxLevel);

        abstract Observable<LiveRoomListResponse> getLiveList(Map<String, Object> params);

        abstract Observable<LiveRoomListResponse> getHistoryList(Map<String, Object> params);

        abstract Observable<EnterRoomResponse> getEnterRoom(Map<String, Object> params);

        abstract Observable<LiveReviewResponse> getReview(Map<String, Object> params);
    }

    /**
     * Actions the screen triggers. Every one takes either a room id with its level or a query map,
     * and produces its result through a MyView callback.
     */
    abstract class MyPresenter extends BasePresenter<MyModel, MyView> {

        abstract void startPublish(Long liveId, int maxLevel);

        abstract void fetchLiveList(Map<String, Object> params);

        abstract void fetchHistoryList(Map<String, Object> params);

        abstract void enterLiveRoom(Map<String, Object> params);

        abstract void fetchReview(Map<String, Object> params);
    }
}
