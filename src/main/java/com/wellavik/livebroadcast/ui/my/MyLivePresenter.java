/*
 * Connects the My Live screen's view to its model. Each request method sends a model call through
 * ApiTransformers.apiTransformer() and subscribes a newly built ApiObserver, whose callbacks pass
 * results, API errors and loading state to the view. onAttached registers two consumers on the
 * shared subscriber: message events refresh the list or start publishing, and DMS events toggle
 * dmsDisconnected. startPublish and enterLiveRoom check that flag before calling the model, while
 * the list, history and review fetches ignore it. Until onAttached has run, neither consumer is
 * registered here, so the flag stays false.
 */
package com.wellavik.livebroadcast.ui.my;

import android.os.Bundle;
import android.text.TextUtils;

import app.dms.DmsEvent;
import app.notify.MessageBuilder;
import com.wellavik.livebroadcast.data.remote.response.live.EnterRoomResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveRoomListResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.frame.rx.api.ApiException;
import com.wellavik.livebroadcast.frame.rx.api.ApiObserver;
import com.wellavik.livebroadcast.frame.rx.api.ApiTransformers;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;

import java.util.Map;

import app.rx.EventConsumer;

public class MyLivePresenter extends MyContract.MyPresenter {

    /**
     * Only DmsEvent type 1 sets this and only type 2 clears it. While it is true, startPublish
     * and enterLiveRoom show the disconnecting hint instead of calling the model. It starts false, so
     * entry is allowed until the first event arrives.
     */
    private boolean dmsDisconnected = false;

    @Override
    protected void onAttached() {
        super.onAttached();
        // The consumer is registered under the MessageBuilder class name, and accept casts the
        // received object to MessageBuilder, so another type arriving under this key would throw
        // ClassCastException.
        subscriber.register(MessageBuilder.class.getName(), new EventConsumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                handleMessage((MessageBuilder) o);
            }

            public void handleMessage(@NonNull MessageBuilder messageBuilder) throws Exception {
                // Only types 1 and 3 act; any other message type is ignored.
                switch (messageBuilder.getType()) {
                    case 1:
                        view.refreshLiveList();
                        break;
                    case 3:
                        // Type 3 needs a non-null bundle. Bundle returns 0 for a missing
                        // "broadcastId" or "showType", so absent keys start publishing id 0 with
                        // type 0.
                        Bundle bundle = messageBuilder.getBundle();
                        view.startPublish(bundle.getLong("broadcastId"), bundle.getInt("showType"));
                        break;
                }
            }
        });
        // A DmsEvent type other than 1 or 2 leaves dmsDisconnected unchanged, so the last connect
        // or disconnect event keeps deciding whether room entry is allowed.
        subscriber.register(DmsEvent.class.getName(), new EventConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleDmsEvent((DmsEvent) o);
            }

            public void handleDmsEvent(DmsEvent dmsEvent) {
                switch (dmsEvent.getType()) {
                    case 1:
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
     * Builds the observer for the live list. It does not override onStart, so it never calls
     * showLoading, but it still calls hideLoading in onComplete. API errors only show the server
     * message.
     */
    private Observer<LiveRoomListResponse> createLiveObserver() {
        return new ApiObserver<LiveRoomListResponse>(subscriber) {
            @Override
            public void onNext(LiveRoomListResponse liveRoomListResponse) {
                handleLiveRooms(liveRoomListResponse);
            }

            @Override
            public void onApiError(ApiException exception) {
                view.showError(exception.getMsg());
            }

            void handleLiveRooms(LiveRoomListResponse liveRoomListResponse) {
                view.showLiveList(liveRoomListResponse);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }
        };
    }

    /**
     * Builds the observer for publishing. It calls showLoading in onStart and hideLoading in
     * onComplete; onApiError does not hide loading itself. On success the room info from the
     * response goes to view.openRecordRoom.
     */
    private Observer<EnterRoomResponse> createPublishObserver() {
        return new ApiObserver<EnterRoomResponse>(subscriber) {
            @Override
            public void onNext(EnterRoomResponse enterRoomResponse) {
                handlePublishRoom(enterRoomResponse);
            }

            @Override
            public void onApiError(ApiException exception) {
                // Code 1913 refreshes the list and shows the closed dialog. Code 1921 reports that
                // the room has not started. Any other code shows the server message.
                if (TextUtils.equals(exception.getCode(), "1913")) {
                    view.refreshLiveList();
                    view.showLiveClosedDialog();
                } else if (TextUtils.equals(exception.getCode(), "1921")) {
                    view.onLiveNotStarted();
                } else {
                    view.showError(exception.getMsg());
                }
            }

            void handlePublishRoom(EnterRoomResponse enterRoomResponse) {
                //进入房间
                view.openRecordRoom(enterRoomResponse.getEnterRoomInfo());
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
     * Matches the live-list observer, with no showLoading and hideLoading on completion, but it
     * passes results to showHistoryList instead of showLiveList.
     */
    private Observer<LiveRoomListResponse> createHistoryObserver() {
        return new ApiObserver<LiveRoomListResponse>(subscriber) {
            @Override
            public void onNext(LiveRoomListResponse liveRoomListResponse) {
                handleHistoryRooms(liveRoomListResponse);
            }

            @Override
            public void onApiError(ApiException exception) {
                view.showError(exception.getMsg());
            }

            void handleHistoryRooms(LiveRoomListResponse liveRoomListResponse) {
                view.showHistoryList(liveRoomListResponse);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }
        };
    }

    /**
     * Builds the observer for watching a room. It shows and hides loading like the publish
     * observer, and success opens the live show with the response's room info.
     */
    private Observer<EnterRoomResponse> createWatchObserver() {
        return new ApiObserver<EnterRoomResponse>(subscriber) {
            @Override
            public void onNext(EnterRoomResponse enterRoomResponse) {
                handleWatchRoom(enterRoomResponse);
            }

            @Override
            public void onApiError(ApiException exception) {
                // Only code 1913 gets special handling here. For example, code "1921" falls to the
                // else branch and shows the server message, where the publish observer would call
                // onLiveNotStarted.
                if (TextUtils.equals(exception.getCode(), "1913")) {
                    view.refreshLiveList();
                    view.showLiveClosedDialog();
                } else {
                    view.showError(exception.getMsg());
                }
            }

            void handleWatchRoom(EnterRoomResponse enterRoomResponse) {
                view.openLiveShow(enterRoomResponse.getEnterRoomInfo());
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
     * Builds the observer for review data. It shows loading on start, hides it on complete, and
     * passes the response unchanged to view.showReview.
     */
    private Observer<LiveReviewResponse> createReviewObserver() {
        return new ApiObserver<LiveReviewResponse>(subscriber) {
            @Override
            public void onNext(LiveReviewResponse liveReviewResponse) {
                handleReview(liveReviewResponse);
            }

            @Override
            public void onApiError(ApiException exception) {
                view.showError(exception.getMsg());
            }

            void handleReview(LiveReviewResponse liveReviewResponse) {
                view.showReview(liveReviewResponse);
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
    public void fetchLiveList(Map<String, Object> map) {
        // Each call creates a new observer, so overlapping calls run as separate subscriptions,
        // and each one delivers its own showLiveList or showError.
        model.getLiveList(map).compose(ApiTransformers.apiTransformer()).subscribe(createLiveObserver());
    }

    @Override
    void startPublish(Long roomId, int maxLevel) {
        if (dmsDisconnected) {
            view.onDmsDisconnected();
        } else {
            // roomId and maxLevel go to the model unchanged; the view receives the entered room
            // only through the publish observer's onNext.
            model.getPublishRoom(roomId, maxLevel).compose(ApiTransformers.apiTransformer()).subscribe(createPublishObserver());
        }
    }

    /**
     * History results go through the history observer, so they reach view.showHistoryList.
     */
    @Override
    void fetchHistoryList(Map<String, Object> map) {
        model.getHistoryList(map).compose(ApiTransformers.apiTransformer()).subscribe(createHistoryObserver());
    }

    @Override
    void enterLiveRoom(Map<String, Object> map) {
        // The response is handled by the watch observer, so success calls view.openLiveShow.
        if (dmsDisconnected) {
            view.onDmsDisconnected();
        } else {
            model.getEnterRoom(map).compose(ApiTransformers.apiTransformer()).subscribe(createWatchObserver());
        }
    }

    @Override
    void fetchReview(Map<String, Object> map) {
        // Unlike startPublish and enterLiveRoom, fetchReview is not blocked while dmsDisconnected
        // is true.
        model.getReview(map).compose(ApiTransformers.apiTransformer()).subscribe(createReviewObserver());
    }
}
