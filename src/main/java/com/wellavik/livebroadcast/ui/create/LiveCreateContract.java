/*
 * Declares the model, presenter and view roles of the create-live screen in one contract. The
 * model turns each request into an RxJava Observable, the presenter, typed on this model and view
 * through BasePresenter, starts those requests, and the view receives their results. The abstract
 * methods are package-private, so their implementations must stay in this package.
 */
package com.wellavik.livebroadcast.ui.create;

import app.mvp.BaseModel;
import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.profile.Room;
import app.response.item.TokenResult;

import com.wellavik.livebroadcast.data.remote.response.live.LiveItemsResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveStatusResponse;
import com.wellavik.livebroadcast.data.remote.response.live.RoomEnterInfoResponse;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

public interface LiveCreateContract {

    abstract class LiveCreateModel extends BaseModel {
        abstract Observable<LiveStatusResponse> fetchLive(Long roomId);

        abstract Observable<TokenResult> uploadCoverImage(File cover);

        abstract Observable<LiveItemsResponse> fetchCategories();

        abstract Observable<RoomEnterInfoResponse> postLive(Map<String, Object> params);
    }

    abstract class LiveCreatePresenter extends BasePresenter<LiveCreateModel, LiveCreateView> {

        abstract void loadLive(Long roomId);

        abstract void uploadCover(File cover);

        abstract void loadCategories();

        /**
         * Eleven values are passed by position, several of them Strings, so callers must keep this
         * exact order; editedRoomId is a String while loadLive takes a Long room id.
         */
        abstract void submitLive(Long userId, Long categoryId, String title, String coverToken, int accessType, String accessCode, int showType, String introduction, String startTime, String endTime, String editedRoomId);
    }

    interface LiveCreateView extends BaseView {
        void showFrozenDialog();

        void showCategories(LiveItemsResponse response);

        void showCoverUrl(String coverUrl);

        void showCreatedLive(RoomEnterInfoResponse response);

        void showSavedRoom(Room room);
    }
}
