/*
 * Bundles the common steps of every API call into one transformer used with compose, first the
 * server's status check and then the thread switches, so each call site gets errors and threading
 * the same way.
 */
package com.wellavik.livebroadcast.frame.rx.api;

import android.text.TextUtils;

import app.response.Status;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a live API call on the io threads, delivers on the main thread, and turns an answer whose
 * code is not "0000" into an ApiException with that code and message.
 */
public class ApiTransformers {

    public static final String CODE_SUCCESS = "0000";

    public static <T> ObservableTransformer<T, T> apiTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // The map runs on an io thread because of the subscribeOn that follows it, so the
                // check never runs on the main thread; only delivery to the observer moves to the
                // main thread.
                return upstream
                        .map(new Function<T, T>() {
                            @Override
                            public T apply(T response) {
                                // Answers that are not a Status pass through unchecked, and a null
                                // code counts as failure because it does not equal "0000".
                                if (response instanceof Status
                                        && !TextUtils.equals(((Status) response).getCode(), CODE_SUCCESS)) {
                                    // Throwing here ends the stream and sends the exception to
                                    // onError; for example a Status with code "2001" reaches an
                                    // ApiObserver's onApiError as ApiException("2001", its msg),
                                    // not wrapped as "1001".
                                    throw new ApiException(((Status) response).getCode(), ((Status) response).getMsg());
                                }
                                return response;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
