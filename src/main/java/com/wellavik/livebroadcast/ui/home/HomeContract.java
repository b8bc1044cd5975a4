/*
 * Declares the three roles of the home screen's model-view-presenter wiring as nested types. The
 * presenter's load methods take request maps, or a room id and type. The model turns the same
 * arguments into RxJava Observables of server responses. The view receives either the response or
 * a prompt such as a dialog or toast. Presenter and Model declare package-private abstract
 * methods, so their implementations must live in this package.
 */
package com.wellavik.livebroadcast.ui.home;

import com.wellavik.livebroadcast.data.remote.response.live.EnterRoomResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveRoomListResponse;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;

import app.mvp.BaseModel;
import app.mvp.BasePresenter;
import app.mvp.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * MVP contract for the home screen. The presenter calls the model and reports results only through
 * View.
 */
public interface HomeContract {

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void loadRoomList(Map<String,Object> map);
        abstract void loadPublishRoom(Long roomId,int type);
        abstract void loadWatchRoom(Map<String,Object> map);
        abstract void loadReview(Map<String,Object> map);
    }

    abstract class Model extends BaseModel {
        abstract Observable<LiveRoomListResponse> requestRoomList(Map<String,Object> map);
        abstract Observable<EnterRoomResponse> requestPublishRoom(Long roomId, int type);
        abstract Observable<EnterRoomResponse> requestWatchRoom(Map<String, Object> map);
        abstract Observable<LiveReviewResponse> requestReview(Map<String,Object> map);
    }

    interface View extends BaseView {
        void enterLiveRoom(EnterRoomInfo info);
        void openWatchRoom(EnterRoomInfo info);
        void showClosedDialog();
        void showNotStarted();
        /**
         * HomeFragment implements this by going back to page 1 of the room list and requesting it
         * again.
         */
        void resetAndReload();
        void showDmsDisconnected();
        void showRoomList(LiveRoomListResponse roomList);
        void showReview(LiveReviewResponse response);
    }

}
