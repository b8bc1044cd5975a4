/*
 * Each request follows the same path: model call, apiTransformer, then subscription with an
 * observer built fresh for that call. The observer casts onNext to the reply type and passes the
 * reply to the view. onApiError shows the message, or for entry requests maps certain codes to
 * view actions, and onComplete hides loading. dmsDisconnected is written by the event subscription
 * registered in onAttached and read by the two entry requests. Only the entry and replay observers
 * show loading when they start.
 */
package com.wellavik.livebroadcast.ui.search;

import android.text.TextUtils;

import app.dms.DmsEvent;
import app.rx.EventConsumer;
import com.wellavik.livebroadcast.data.remote.response.live.EnterRoomResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveItemsResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveRoomListResponse;
import com.wellavik.livebroadcast.frame.rx.api.ApiException;
import com.wellavik.livebroadcast.frame.rx.api.ApiObserver;
import com.wellavik.livebroadcast.frame.rx.api.ApiTransformers;

import io.reactivex.Observer;

import java.util.Map;

/**
 * Runs the search screen's requests and maps replies and error codes onto view calls. Room entry
 * is refused while the DMS disconnected flag is set.
 */
public class SearchPresenterImpl extends SearchContract.SearchPresenterBase {

    @Override
    protected void onAttached() {
        super.onAttached();
        // Event type 1 sets the disconnected flag and type 2 clears it. Other types leave it
        // unchanged.
        subscriber.register(DmsEvent.class.getName(), new EventConsumer() {
            @Override
            public void accept(Object event) throws Exception {
                // Events registered under the DmsEvent class name are cast to DmsEvent.
                onEvent((DmsEvent) event);
            }

            public void onEvent(DmsEvent event) {
                switch (event.getType()) {
                    case 1:
                        dmsDisconnected=true;
                        break;
                    case 2:
                        dmsDisconnected=false;
                        break;
                }

            }
        });
    }

    @Override
    void loadHotTags() {
        // No loading is shown at start; onComplete still calls hideLoading.
        model.loadHotTags().compose(ApiTransformers.<LiveItemsResponse>apiTransformer()).subscribe(this.<LiveItemsResponse>hotTagsObserver());
    }

    @Override
    public void search(Map<String, Object> params) {

        // The search observer has no onStart, so the activity shows its own progress dialog for
        // keyword searches.
        model.search(params).compose(ApiTransformers.<LiveRoomListResponse>apiTransformer()).subscribe(this.<LiveRoomListResponse>searchObserver());
    }

    @Override
    void loadPublishRoom(Long roomId, int showType) {
        // While disconnected, no request is sent and the user is told to try again later.
        if (dmsDisconnected){
            view.showDisconnecting();
        }else{
            model.loadPublishRoom(roomId, showType).compose(ApiTransformers.<EnterRoomResponse>apiTransformer()).subscribe(this.<EnterRoomResponse>publishRoomObserver());
        }

    }

    @Override
    void requestWatchRoom(Map<String, Object> params) {
        // Gated by the same check as loadPublishRoom.
        if (dmsDisconnected){
            view.showDisconnecting();
        }else{
            model.requestWatchRoom(params).compose(ApiTransformers.<EnterRoomResponse>apiTransformer()).subscribe(this.<EnterRoomResponse>watchRoomObserver());
        }
    }

    /**
     * Not gated by the disconnected flag, unlike the two entry requests.
     */
    @Override
    void loadReview(Map<String, Object> params) {
        model.loadReview(params).compose(ApiTransformers.<LiveReviewResponse>apiTransformer()).subscribe(this.<LiveReviewResponse>reviewObserver());
    }

    /**
     * ApiObserver is used as a raw type, so onNext receives Object and casts it to the reply type.
     */
    private Observer<LiveItemsResponse> hotTagsObserver(){
        return new ApiObserver(subscriber){
            @Override
            public void onNext(Object o) {
                onSuccess((LiveItemsResponse) o);
            }

            public void onSuccess(LiveItemsResponse liveItems) {
                view.showHotTags(liveItems);
            }

            @Override
            public void onApiError(ApiException e) {
                view.showError(e.getMsg());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }
        };
    }

    private Observer<LiveRoomListResponse> searchObserver(){
        return new ApiObserver(subscriber){
            @Override
            public void onNext(Object o) {
                onSuccess((LiveRoomListResponse) o);
            }

            public void onSuccess(LiveRoomListResponse result) {
                view.showSearchResult(result);
            }

            @Override
            public void onApiError(ApiException e) {
                view.showError(e.getMsg());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }
        };
    }

    private Observer<EnterRoomResponse> publishRoomObserver(){
        return new ApiObserver(subscriber){
            @Override
            public void onNext(Object o) {
                onSuccess((EnterRoomResponse) o);
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            public void onSuccess(EnterRoomResponse enterRoomResponse) {
                    view.enterRoom(enterRoomResponse.getEnterRoomInfo());
            }

            @Override
            public void onApiError(ApiException e) {
                // Code 1913 runs the search again from page 1 and shows the closed dialog, whose
                // positive button loads the replay. Code 1921 shows the not-started toast, and any
                // other code shows the server message.
                if(TextUtils.equals(e.getCode(),"1913")){
                    view.restartSearch();
                    view.showClosedDialog();
                }else if(TextUtils.equals(e.getCode(),"1921")){
                    view.showNotStarted();
                }else {
                    view.showError(e.getMsg());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }
        };
    }

    private Observer<EnterRoomResponse> watchRoomObserver(){
        return new ApiObserver(subscriber){
            @Override
            public void onNext(Object o) {
                onSuccess((EnterRoomResponse) o);
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            public void onSuccess(EnterRoomResponse enterRoomResponse) {
                view.openLiveShow(enterRoomResponse.getEnterRoomInfo());
            }

            @Override
            public void onApiError(ApiException e) {
                // Only 1913 is handled specially here; any other code, including 1921, shows the
                // server message.
                if(TextUtils.equals(e.getCode(),"1913")){
                    view.restartSearch();
                    view.showClosedDialog();
                }else {
                    view.showError(e.getMsg());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }
        };
    }

    private Observer<LiveReviewResponse> reviewObserver(){
        return new ApiObserver(subscriber){
            @Override
            public void onNext(Object o) {
                onSuccess((LiveReviewResponse) o);
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            public void onSuccess(LiveReviewResponse response) {
                view.openReview(response);
            }

            @Override
            public void onApiError(ApiException e) {
                // Every API error is shown as its message; no code is handled specially.
                view.showError(e.getMsg());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }
        };
    }

    /**
     * Starts false, so entry requests are sent until an event of type 1 arrives.
     */
    private boolean dmsDisconnected = false;
}
