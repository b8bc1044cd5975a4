/*
 * Adapts RxJava's four observer callbacks for one API call: every error arrives through onApiError
 * as an ApiException, and subclasses override only onNext and onApiError, plus onStart if needed.
 */
package com.wellavik.livebroadcast.frame.rx.api;

import app.rx.RxManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one live API call: onStart when it is sent, onNext with the answer, onComplete at
 * the end, or onApiError instead when it fails. The call is held by the presenter's subscriber, so
 * it ends when the presenter is detached.
 */
public abstract class ApiObserver<T> implements Observer<T> {

    private final RxManager subscriber;

    public ApiObserver(RxManager subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The disposable is registered before onStart runs, so the call can already be cancelled
        // from within onStart.
        subscriber.add(d);
        onStart();
    }

    public void onStart() {
    }

    @Override
    public abstract void onNext(T t);

    public abstract void onApiError(ApiException e);

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onApiError((ApiException) e);
        } else {
            // An ApiException passes through unchanged; any other throwable becomes code
            // CODE_CONNECTION with the throwable's own message, which may be null.
            onApiError(new ApiException(ApiException.CODE_CONNECTION, e.getMessage()));
        }
    }

    @Override
    public void onComplete() {
    }
}
