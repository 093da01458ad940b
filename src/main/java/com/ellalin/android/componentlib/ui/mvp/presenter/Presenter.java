/*
 * Presenter base that takes its view in the constructor and keeps it in a protected field, with no
 * attach or detach step. It offers the same logging helpers and response callbacks as
 * BasePresenter. Its callbacks call the view directly with no null check, so mView must stay
 * non-null for as long as responses can arrive.
 */
package com.ellalin.android.componentlib.ui.mvp.presenter;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.logger.Logger;

public abstract class Presenter<T extends ViewFeature> {

    /**
     * Uses Presenter.class rather than getClass, so every subclass logs under the tag "Presenter".
     */
    protected final String TAG = Presenter.class.getSimpleName();

    protected T mView;

    public Presenter(T view) {
        this.mView = view;
    }

    public void logError(String msg) {
        Logger.t(TAG).e(msg);
    }

    public void logInfo(String msg) {
        Logger.t(TAG).i(msg);
    }

    public void logDebug(String msg) {
        Logger.t(TAG).d(msg);
    }

    public void logWarn(String msg) {
        Logger.t(TAG).w(msg);
    }

    public void logError(String tag, String msg) {
        Logger.t(tag).e(msg);
    }

    public void logInfo(String tag, String msg) {
        Logger.t(tag).i(msg);
    }

    public void logDebug(String tag, String msg) {
        Logger.t(tag).d(msg);
    }

    public void logWarn(String tag, String msg) {
        Logger.t(tag).w(msg);
    }

    /**
     * The type parameter T declared here hides the presenter's view type T. Inside this class, T
     * means the response data type.
     */
    protected class OnWebResponseCallback<T> implements OnResponseCallback<T> {

        @Override
        public void success(T data) {

        }

        @Override
        public void error(int code, String message) {
            logError(message);
            mView.showErrorToast(code, message);
        }
    }

    protected class OnDataResponseCallback<T> implements OnResponseCallback<T> {

        @Override
        public void success(T data) {
            mView.showStateContent();
        }

        @Override
        public void error(int code, String message) {
            // In both the callback and the listener forms, the content state is restored before
            // the error is shown.
            mView.showStateContent();
            mView.showError(code, message);
        }
    }

    protected class OnWebResponseListener implements OnResponseListener {

        @Override
        public void success(String data) {

        }

        @Override
        public void error(int code, String message) {
            logError(message);
            mView.showErrorToast(code, message);
        }
    }

    protected class OnDataResponseListener implements OnResponseListener {
        @Override
        public void success(String data) {
            mView.showStateContent();
        }

        @Override
        public void error(int code, String message) {
            mView.showStateContent();
            mView.showError(code, message);
        }
    }
}
