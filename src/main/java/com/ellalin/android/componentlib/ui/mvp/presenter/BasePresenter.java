/*
 * Base MVP presenter that holds a nullable view and provides logging helpers, toast helpers and
 * response callbacks for network results. The view is set by the constructor or attachView and is
 * cleared by detachView. Every toast helper and every callback here checks isViewAttached first,
 * so a result that arrives after detach is dropped instead of reaching the view. The callback
 * types are inner classes, so each one reads its own presenter's view at the moment the response
 * arrives.
 */
package com.ellalin.android.componentlib.ui.mvp.presenter;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.logger.Logger;

public class BasePresenter<V extends ViewFeature> implements IPresenter<V> {

    /**
     * Taken from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG;

    private V mView;

    /**
     * The no-argument form leaves the view null until attachView is called.
     */
    public BasePresenter() {
        this.TAG = getClass().getSimpleName();
    }

    public BasePresenter(V view) {
        this.mView = view;
        this.TAG = getClass().getSimpleName();
    }

    @Override
    public void attachView(V mvpView) {
        mView = mvpView;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void start() {

    }

    @Override
    public void receiveBundleData() {

    }

    public boolean isViewAttached() {
        return mView != null;
    }

    public V getMvpView() {
        return mView;
    }

    /**
     * Guard for code that must not run without a view: it throws the unchecked exception below
     * instead of returning false.
     */
    public void checkViewAttached() {
        if (!isViewAttached()) {
            throw new MvpViewNotAttachedException();
        }
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("请求数据前请先调用 attachView(MvpView) 方法与View建立连接");
        }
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

    /**
     * These overloads log under the given tag instead of TAG.
     */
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

    public void toast(String msg) {
        if(isViewAttached()) {
            getMvpView().toast(msg);
        }
    }

    public void toast(int id) {
        if(isViewAttached()) {
            getMvpView().toast(id);
        }    }

    /**
     * Resolves the string resource with its format arguments through the view's Context, then
     * shows the result with toast(String). For example, a resource "%d items" with the argument 3
     * gives "3 items".
     */
    public void toast(int id, Object... formatArgs) {
        if(isViewAttached()) {
            String source = getMvpView().getContext().getString(id, formatArgs);
            getMvpView().toast(source);
        }
    }
    public void toastShort(String msg) {
        if(isViewAttached()) {
            getMvpView().toastShort(msg);
        }
    }

    public void toastShort(int id) {
        if(isViewAttached()) {
            getMvpView().toastShort(id);
        }
    }

    /**
     * Subclasses implement onSuccess and onError. The final success and error methods forward to
     * them only while a view is attached, so code in the overrides can use the view without
     * checking it again.
     */
    public abstract class OnLiveResponseCallback<T> implements OnResponseCallback<T> {

        public abstract void onSuccess(T data);

        public abstract void onError(int code, String message);

        @Override
        public final void success(T data) {
            if (isViewAttached()) {
                onSuccess(data);
            }
        }

        @Override
        public final void error(int code, String message) {
            if (isViewAttached()) {
                onError(code, message);
            }
        }
    }

    /**
     * success does nothing unless overridden. error always logs the message and shows an error
     * toast only when a view is attached.
     */
    public class OnWebResponseCallback<T> implements OnResponseCallback<T> {

        protected OnWebResponseCallback() {
        }

        @Override
        public void success(T data) {

        }

        @Override
        public void error(int code, String message) {
            logError(message);
            if (isViewAttached()) {
                getMvpView().showErrorToast(code, message);
            }
        }
    }

    /**
     * On success, and again on error, switches the view back to its content state. On error it
     * then also passes the code and message to showError.
     */
    public class OnDataResponseCallback<T> implements OnResponseCallback<T> {

        protected OnDataResponseCallback() {
        }

        @Override
        public void success(T data) {
            if (isViewAttached()) {
                mView.showStateContent();
            }
        }

        @Override
        public void error(int code, String message) {
            if (isViewAttached()) {
                mView.showStateContent();
                mView.showError(code, message);
            }
        }
    }

    /**
     * Same behaviour as OnWebResponseCallback, but for listeners that receive a String result.
     */
    public class OnWebResponseListener implements OnResponseListener {

        protected OnWebResponseListener() {
        }

        @Override
        public void success(String data) {

        }

        @Override
        public void error(int code, String message) {
            logError(message);
            if (isViewAttached()) {
                getMvpView().showErrorToast(code, message);
            }
        }
    }

    /**
     * String-result twin of OnDataResponseCallback. It has no explicit constructor, so the default
     * one takes the class's protected access.
     */
    protected class OnDataResponseListener implements OnResponseListener {
        @Override
        public void success(String data) {
            if (isViewAttached()) {
                mView.showStateContent();
            }
        }

        @Override
        public void error(int code, String message) {
            if (isViewAttached()) {
                mView.showStateContent();
                mView.showError(code, message);
            }
        }
    }
}
