/*
 * Drives the create-live screen. Each action asks the model for an Observable, applies
 * ApiTransformers.apiTransformer() and subscribes an ApiObserver built from the presenter's
 * subscriber. Every observer turns on the view's loading state in onStart, turns it off in
 * onComplete, reports an ApiException's message through showError and hands its result to one view
 * method. Loading categories, loading an existing room, uploading a cover and submitting a room
 * all take this same path.
 */
package com.wellavik.livebroadcast.ui.create;

import app.profile.Room;
import app.response.item.TokenResult;

import com.wellavik.livebroadcast.data.remote.response.live.LiveItemsResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveStatusResponse;
import com.wellavik.livebroadcast.data.remote.response.live.RoomEnterInfoResponse;
import com.wellavik.livebroadcast.frame.rx.api.ApiException;
import com.wellavik.livebroadcast.frame.rx.api.ApiObserver;
import com.wellavik.livebroadcast.frame.rx.api.ApiTransformers;
import com.wellavik.livebroadcast.utils.ScreenUtils;

import io.reactivex.Observer;

import java.io.File;

public class LiveCreatePresenterImpl extends LiveCreateContract.LiveCreatePresenter {

    @Override
    void loadCategories() {
        // The category list goes straight to view.showCategories, with no filtering or caching
        // here.
        model.fetchCategories().compose(ApiTransformers.apiTransformer()).subscribe(categoriesObserver());
    }

    /**
     * A new observer is built for every call, so each request gets its own one.
     */
    private Observer<LiveItemsResponse> categoriesObserver() {
        return new ApiObserver<LiveItemsResponse>(subscriber) {
            @Override
            public void onApiError(ApiException e) {
                view.showError(e.getMsg());
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }

            @Override
            public void onNext(LiveItemsResponse response) {
                view.showCategories(response);
            }
        };
    }

    @Override
    void loadLive(Long roomId) {
        // The room id is passed on unchecked, so a null id reaches the API call as it is.
        model.fetchLive(roomId).compose(ApiTransformers.apiTransformer()).subscribe(liveObserver());
    }

    @Override
    void submitLive(Long userId, Long categoryId, String title, String cover, int accessType, String accessCode, int showType, String introduction, String startTime, String endTime, String editedRoomId) {
        // The eleven arguments are copied one per setter into a new Room, the level is fixed at 0,
        // and ScreenUtils.toMap turns the Room into the parameter map that postLive sends.
        Room room = new Room();
        room.setRoomId(userId);
        room.setOwnerId(categoryId);
        room.setTitle(title);
        room.setCover(cover);
        room.setViewers(accessType);
        room.setNotice(accessCode);
        room.setStatus(showType);
        room.setUrl(introduction);
        room.setPushUrl(startTime);
        room.setPlayUrl(endTime);
        room.setLevel(0);
        room.setCategory(editedRoomId);
        model.postLive(ScreenUtils.toMap(room)).compose(ApiTransformers.apiTransformer()).subscribe(createObserver());
    }

    @Override
    void uploadCover(File cover) {
        // Loading is shown at once, before the file check; the upload observer's onStart shows it
        // again when the request subscribes.
        view.showLoading();
        // A null file never reaches the model, and neither does a missing or empty one, since
        // File.length() returns 0 for both; a 0-byte image, for example, takes the error branch.
        if (cover != null && cover.length() > 0) {
            model.uploadCoverImage(cover).compose(ApiTransformers.apiTransformer()).subscribe(uploadObserver());
        } else {
            view.showError("图片校验出错");
        }
    }

    /**
     * A package-private factory, like createObserver and liveObserver below, while
     * categoriesObserver is private.
     */
    Observer<TokenResult> uploadObserver() {
        return new ApiObserver<TokenResult>(subscriber) {
            @Override
            public void onNext(TokenResult result) {
                showCoverUrl(result);
            }

            @Override
            public void onApiError(ApiException e) {
                view.showError(e.getMsg());
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }

            public void showCoverUrl(TokenResult result) {
                // Only the token from the upload result reaches the view, passed on as the cover
                // value.
                view.showCoverUrl(result.getToken());
            }
        };
    }

    Observer<RoomEnterInfoResponse> createObserver() {
        return new ApiObserver<RoomEnterInfoResponse>(subscriber) {
            @Override
            public void onNext(RoomEnterInfoResponse response) {
                showCreatedLive(response);
            }

            @Override
            public void onApiError(ApiException e) {
                view.showError(e.getMsg());
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }

            public void showCreatedLive(RoomEnterInfoResponse response) {
                view.showCreatedLive(response);
            }
        };
    }

    /**
     * Unwraps the response to its status Room, so showSavedRoom gets a Room and not the whole
     * response.
     */
    Observer<LiveStatusResponse> liveObserver() {
        return new ApiObserver<LiveStatusResponse>(subscriber) {
            @Override
            public void onNext(LiveStatusResponse statusResponse) {
                showSavedRoom(statusResponse);
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }

            public void showSavedRoom(LiveStatusResponse statusResponse) {
                view.showSavedRoom(statusResponse.getStatus());
            }

            @Override
            public void onApiError(ApiException e) {
                view.showError(e.getMsg());
            }
        };
    }
}
