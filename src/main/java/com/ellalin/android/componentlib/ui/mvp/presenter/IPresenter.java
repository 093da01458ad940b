package com.ellalin.android.componentlib.ui.mvp.presenter;

/**
 * Presenter side of an MVP contract, bound to its view between attachView and detachView.
 */
public interface IPresenter<V> {

    void attachView(V mvpView);

    void detachView();

    void start();

    /**
     * Reads what the screen was opened with (intent or arguments).
     */
    void receiveBundleData();
}
