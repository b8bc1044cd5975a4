/*
 * Ties one owner's subscriptions to a single CompositeDisposable. Each bus registration and each
 * request disposable is added there, so one clear call ends them all at once.
 */
package app.rx;

import app.event.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Holds one presenter's bus subscriptions and requests; clear ends them all.
 */
public class RxManager {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Delivers on the main thread every bus event posted under the key.
     */
    public void register(String eventName, Consumer<Object> consumer) {
        // Every registration adds a new subscription, so registering a key twice delivers each
        // event twice.
        add(RxBus.getInstance().register(eventName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer));
    }

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clear() {
        // clear disposes the current subscriptions but leaves the container usable, so later add
        // and register calls still work.
        disposables.clear();
    }
}
