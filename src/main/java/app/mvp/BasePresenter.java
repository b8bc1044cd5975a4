/*
 * attach stores model and view, then calls onAttached; detach only clears subscriber.
 */
package app.mvp;

import app.rx.RxManager;

/**
 * Base of the live presenters. subscriber holds the bus subscriptions and the requests in flight;
 * detach ends them and leaves model and view in place.
 */
public abstract class BasePresenter<M, V> {

    protected M model;
    protected V view;
    protected RxManager subscriber = new RxManager();

    public void attach(M model, V view) {
        this.model = model;
        this.view = view;
        // Runs last, so overrides see both fields already set.
        onAttached();
    }

    protected void onAttached() {
    }

    public void detach() {
        subscriber.clear();
    }
}
