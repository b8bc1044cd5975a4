/*
 * View contract for the loading, error and empty states that presenters call.
 */
package app.mvp;

public interface BaseView {

    void showLoading();

    void hideLoading();

    void showError(String message);

    void showEmpty();
}
