/*
 * Runs the home screen's server requests and turns their results into HomeContract.View calls.
 * Each load method takes an Observable from the model, applies ApiTransformers.apiTransformer and
 * subscribes a new ApiObserver built with the shared subscriber. Results go to the view, and API
 * errors become dialogs, toasts or a reload. onAttached registers two event handlers on that
 * subscriber. One reloads the list on a MessageBuilder of type 1, and the other sets or clears the
 * dmsDisconnected flag that gates publishing and watching.
 */
package com.wellavik.livebroadcast.ui.home;

import android.text.TextUtils;

import app.dms.DmsEvent;
import app.notify.MessageBuilder;
import com.wellavik.livebroadcast.data.remote.response.live.EnterRoomResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveRoomListResponse;
import com.wellavik.livebroadcast.frame.rx.api.ApiException;
import com.wellavik.livebroadcast.frame.rx.api.ApiObserver;
import com.wellavik.livebroadcast.frame.rx.api.ApiTransformers;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;

import java.util.Map;

import app.rx.EventConsumer;

public class HomePresenter extends HomeContract.Presenter {

    /**
     * DMS event type 1 sets this flag and type 2 clears it. While it is set, publish and watch
     * requests are refused with a toast; list and review requests are not gated.
     */
    private boolean dmsDisconnected = false;

    @Override
    protected void onAttached() {
        super.onAttached();

        // Handlers are keyed by the event class name. Only type 1 has an effect, sending the grid
        // back to page 1 and loading it again.
        subscriber.register(MessageBuilder.class.getName(), new EventConsumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                handleMessage((MessageBuilder) o);
            }

            public void handleMessage(@NonNull MessageBuilder message) throws Exception{
                switch (message.getType()) {
                    case 1 :
                        view.resetAndReload();
                        break;
                }
            }
        });

        subscriber.register(DmsEvent.class.getName(), new EventConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleDmsEvent((DmsEvent) o);
            }

            public void handleDmsEvent(DmsEvent event) {
                // Other event types leave the flag unchanged.
                switch (event.getType()) {
                    case 1 :
                        dmsDisconnected = true;
                        break;
                    case 2:
                        dmsDisconnected = false;
                        break;
                }
            }
        });
    }

    /**
     * Unlike the other observers, this one has no onStart that shows loading; HomeFragment shows
     * progress itself before the first load.
     */
    private Observer<LiveRoomListResponse> roomListObserver() {
        return new ApiObserver<LiveRoomListResponse>(subscriber) {
            @Override
            public void onNext(LiveRoomListResponse liveRoomListResponse) {
                handleRoomList(liveRoomListResponse);
            }

            @Override
            public void onApiError(ApiException e) {
                // The view's showError also stops the refresh spinner, so a failed page does not
                // leave it spinning.
                view.showError(e.getMsg());
            }

            public void handleRoomList(final LiveRoomListResponse roomList) {
                view.showRoomList(roomList);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }
        };
    }

    private Observer<EnterRoomResponse> publishRoomObserver() {
        return new ApiObserver<EnterRoomResponse>(subscriber) {
            @Override
            public void onNext(EnterRoomResponse response) {
                handlePublishRoom(response);
            }

            @Override
            public void onApiError(ApiException e) {
                // Code 1913 reloads the grid and offers the closed dialog, whose positive button
                // asks for the review of the same room. 1921 shows a toast and hides progress, and
                // any other code shows the server message.
                if (TextUtils.equals(e.getCode(), "1913")) {
                    view.resetAndReload();
                    view.showClosedDialog();
                } else if (TextUtils.equals(e.getCode(), "1921")) {
                    view.showNotStarted();
                } else {
                    view.showError(e.getMsg());
                }
            }

            public void handlePublishRoom(final EnterRoomResponse response) {
                // Passes the enter info to HomeFragment, which still asks for permissions before
                // opening the room.
                view.enterLiveRoom(response.getEnterRoomInfo());
            }

            @Override
            public void onStart() {
                super.onStart();
                // Loading is shown from the start of the request and hidden in onComplete.
                view.showLoading();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }
        };
    }

    private Observer<EnterRoomResponse> watchRoomObserver() {
        return new ApiObserver<EnterRoomResponse>(subscriber) {
            @Override
            public void onNext(EnterRoomResponse enterRoomResponse) {
                handleWatchRoom(enterRoomResponse);
            }

            @Override
            public void onApiError(ApiException e) {
                // Handles 1913 as the publish request does. There is no separate 1921 case here.
                if (TextUtils.equals(e.getCode(), "1913")) {
                    view.resetAndReload();
                    view.showClosedDialog();
                } else {
                    view.showError(e.getMsg());
                }
            }

            public void handleWatchRoom(final EnterRoomResponse response) {
                // HomeFragment chooses the vertical or horizontal player from the info's level.
                view.openWatchRoom(response.getEnterRoomInfo());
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
        };
    }

    /**
     * Used for direct review taps as well as for the closed-room and access-code dialogs.
     */
    private Observer<LiveReviewResponse> reviewObserver() {
        return new ApiObserver<LiveReviewResponse>(subscriber) {
            @Override
            public void onNext(LiveReviewResponse liveReviewResponse) {
                handleReview(liveReviewResponse);
            }

            @Override
            public void onApiError(ApiException e) {
                view.showError(e.getMsg());
            }

            public void handleReview(final LiveReviewResponse response) {
                view.showReview(response);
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
        };
    }

    @Override
    public void loadRoomList(Map<String, Object> map) {
        // Each call subscribes a new observer, so overlapping loads each deliver their own
        // showRoomList.
        model.requestRoomList(map)
                .compose(ApiTransformers.apiTransformer())
                .subscribe(roomListObserver());
    }

    @Override
    void loadPublishRoom(Long roomId, int type) {
        // Checked at call time. A refused request shows a toast and never reaches the model.
        if (dmsDisconnected) {
            view.showDmsDisconnected();
        } else {
            model.requestPublishRoom(roomId,type)
                    .compose(ApiTransformers.apiTransformer())
                    .subscribe(publishRoomObserver());
        }
    }

    @Override
    void loadWatchRoom(Map<String, Object> map) {
        if (dmsDisconnected) {
            view.showDmsDisconnected();
        } else {
            model.requestWatchRoom(map)
                    .compose(ApiTransformers.apiTransformer())
                    .subscribe(watchRoomObserver());
        }
    }

    @Override
    void loadReview(Map<String, Object> map) {
        model.requestReview(map)
                .compose(ApiTransformers.apiTransformer())
                .subscribe(reviewObserver());
    }
}
