/*
 * Base Presentation, a dialog shown on a given Display, that implements ViewFeature. It switches a
 * MultiStateView, found by id, among content, error, empty and loading, and turns error codes and
 * messages into toasts or the error state. It logs through Logger, and while shown it registers
 * with EventManager if isRegisterEvent returns true. The inner callback and listener classes send
 * request errors down those same error paths. The Handler and thread captured in the constructor
 * let runOnUiThread post work from other threads.
 */
package com.ellalin.desktop.ui;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;

import com.ellalin.android.common.event.Event;
import com.ellalin.android.common.event.EventManager;
import com.ellalin.android.common.view.Toastor;
import com.ellalin.android.componentlib.callback.OnBankResponseCallback;
import com.ellalin.android.componentlib.callback.OnBankResponseListener;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.android.componentlib.ui.widget.firstloadingview.FirstLoadingView;
import com.ellalin.android.componentlib.ui.widget.loadingdialog.LoadingDialog;
import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.language.LanguageHelper;
import com.ellalin.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presentation 基类
 */

public class BasePresentation extends Presentation implements ViewFeature {
    /**
     * Tag used by the one-argument log methods.
     */
    private static final String TAG = BasePresentation.class.getSimpleName();

    /**
     * UI Thread Handler
     */
    final Handler mHandler;
    protected Context mContext;

    /**
     * The thread that ran the constructor, which runOnUiThread treats as the UI thread.
     */
    private Thread mUiThread;

    protected LoadingDialog mLoadingDialog;

    public BasePresentation(Context context, Display display) {
        super(context, display);

        // The no-argument Handler binds to the constructing thread's Looper, so the constructor
        // must run on a thread that has one.
        mHandler = new Handler();
        mContext = context;
        mUiThread = Thread.currentThread();

        // One loading dialog per presentation, used by showLoadingDialog and dismissLoadingDialog.
        mLoadingDialog = new LoadingDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the app language to mContext once the dialog is created.
        LanguageHelper.setupLanguage(mContext);
    }

    protected final void runOnUiThread(Runnable runnable) {
        // Runs inline on the captured thread; from any other thread the runnable is posted and
        // runs later, so it may not be done when this returns.
        if (Thread.currentThread() != mUiThread) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public <T extends View> T getView(int id) {
        // Unchecked cast: the caller's target type decides the view type, a mismatch throws
        // ClassCastException at the caller, and a missing id gives null.
        return (T) findViewById(id);
    }

    // 获取数据
    protected void fetchData() {
      // 有Loading视图时展示Loading，否则展示内容
      if (getStateView() != null) {
        // getView(3) and getView(0) are the loading and content views, the same numbers
        // showStateLoading and showStateContent pass to setViewState.
        if (getStateView().getView(3) != null) {
          getStateView().showLoading();
        } else if (getStateView().getView(0) != null) {
          getStateView().showContent();
        }
      }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCome(Event event) {
        // EventBus delivers on the main thread; null events never reach onReceiveEvent.
        if (event != null) {
            onReceiveEvent(event);
        }
    }

    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 注册事件
     */
    protected void registerEvent() {
        // Register and unregister both check isRegisterEvent, so they stay paired only while it
        // returns the same value.
        if (isRegisterEvent()) {
            EventManager.share().register(this);
        }
    }

    /**
     * 反注册事件
     */
    protected void unregisterEvent() {
        if (isRegisterEvent()) {
            EventManager.share().unregister(this);
        }
    }

    @Override
    public void handleError(int code, String message) {
        // Codes 504 and -10 switch to the error state instead of a toast; for other codes a null
        // message shows nothing, and any other message is trimmed and toasted.
        if (504 == code || -10 == code) {
            // 网络异常
            showStateError();
        } else {
            if (message != null) {
                showErrorToast(message.trim());
            }
        }
    }

    @Override
    public void showError(int code, String message) {
        if (504 == code || -10 == code) {
            // 网络异常
            showStateError();
        } else {
            // Unlike handleError, a null message here still toasts, using the generic exception
            // text.
            showErrorToast(message);
        }
    }

    @Override
    public void showErrorToast(String message) {
        // 默认不显示code
        if (!TextUtils.isEmpty(message) && !"-1".equalsIgnoreCase(message)) {
            // Empty text and the -1 marker, which the overload below sets for missing text, both
            // show the exception_error string.
            Toastor.showShort(mContext, message);
        } else {
            Toastor.showShort(mContext, mContext.getString(R.string.exception_error));
        }
    }

    @Override
    public void showErrorToast(int code, String message) {
        if (504 == code || -10 == code) {
            // 网络异常
            showErrorToast(mContext.getString(R.string.network_error));
        } else {
            // Null or blank text becomes -1 so the call above shows the generic text: a message of
            // two spaces shows exception_error, while Timeout is shown as given.
            message = (message == null ? "-1" : TextUtils.isEmpty(message.trim()) ? "-1" : message);
            showErrorToast(message);
        }
    }

    @Override
    public void toast(String toast) {
        // toast shows for a long time and toastShort for a short one, for text or a string
        // resource.
        Toastor.showLong(mContext, toast);
    }

    @Override
    public void toast(int resourceId) {
        Toastor.showLong(mContext, resourceId);
    }

    @Override
    public void toastShort(String toast) {
        Toastor.showShort(mContext, toast);
    }

    @Override
    public void toastShort(int resourceId) {
        Toastor.showShort(mContext, resourceId);
    }

    public void logError(String message) {
        Logger.t(TAG).e(message);
    }

    public void logInfo(String message) {
        Logger.t(TAG).i(message);
    }

    public void logDebug(String message) {
        Logger.t(TAG).d(message);
    }

    public void logWarn(String message) {
        Logger.t(TAG).w(message);
    }

    public void logError(String subTag, String message) {
        // The two-argument log methods use the caller's sub-tag in place of TAG.
        Logger.t(subTag).e(message);
    }

    public void logInfo(String subTag, String message) {
        Logger.t(subTag).i(message);
    }

    public void logDebug(String subTag, String message) {
        Logger.t(subTag).d(message);
    }

    public void logWarn(String subTag, String message) {
        Logger.t(subTag).w(message);
    }

    /**
     * 获取第一次进入Loading View
     */
    protected FirstLoadingView getFirstLoadingView() {
        return findViewById(R.id.flv_loading);
    }

    /**
     * 获取MultiStateView，同样可以直接调用setViewState来改变状态显示
     */
    protected MultiStateView getStateView() {
        // Null when the layout has no view with getStateViewId, which is why every state method
        // checks it first.
        return findViewById(getStateViewId());
    }

    /**
     * 获取StateView ID
     */
    protected int getStateViewId() {
        // Subclasses whose layout uses another id override this.
        return R.id.multiStateView;
    }

    /**
     * 显示内容状态
     */
    @Override
    public void showStateContent() {
        if (getStateView() != null) {
            // State numbers used here: 0 content, 1 error, 2 empty, 3 loading.
            getStateView().setViewState(0);
        }
    }

    /**
     * 显示错误状态
     */
    @Override
    public void showStateError() {
        if (getStateView() != null) {
            getStateView().setViewState(1);
        }
    }

    /**
     * 显示加载状态
     */
    @Override
    public void showStateLoading() {
        if (getStateView() != null) {
            getStateView().setViewState(3);
        }
    }

    /**
     * 显示空数据状态
     */
    @Override
    public void showStateEmpty() {
        if (getStateView() != null) {
            getStateView().setViewState(2);
        }
    }

    @Override
    public void show() {
        // Registration follows super.show and unregistration follows super.dismiss, so events
        // arrive only while the presentation is shown.
        super.show();

        // 注册事件
        registerEvent();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // 反注册事件
        unregisterEvent();

    }

    /**
     * 是否注册事件
     *
     * @return true 注册事件，子类根据需求是否需要注册事件
     */
    protected boolean isRegisterEvent() {
        // Off by default; subclasses return true to receive events in onReceiveEvent.
        return false;
    }

    /**
     * 收到Event Bus事件，子类可能会重写处理事件
     */
    protected void onReceiveEvent(Event event) {

    }

    /**
     * An inner, non-static class, so each callback holds its presentation and reports through that
     * presentation's toast methods.
     */
    public class OnWebResponseCallback<T> implements OnResponseCallback<T> {

        @Override
        public void success(T data) {
        }

        @Override
        public void error(int httpResultCode, String httpRespMsg) {
            // Logs the message, then toasts it through the overload that checks the code.
            logError(httpRespMsg);
            showErrorToast(httpResultCode, httpRespMsg);
        }
    }

    public class OnBankWebResponseCallback<T> implements OnBankResponseCallback<T> {

        @Override
        public void success(T data) {
        }

        @Override
        public void error(String httpResultCode, String httpRespMsg) {
            logError(httpRespMsg);
            try {
                // A non-numeric or null code makes parseInt throw; the catch then toasts the
                // message alone and logs the exception text.
                int code = Integer.parseInt(httpResultCode);
                showErrorToast(code, httpRespMsg);
            } catch (Exception e) {
                showErrorToast(httpRespMsg);
                Logger.t(TAG).e(e.getMessage());
            }
        }
    }

    /**
     * 第一次拉取数据，请求拉取数据回调
     */
    public class OnDataResponseCallback<T> implements OnResponseCallback<T> {

        @Override
        public void success(T data) {
            // Success only reveals the content; using the data is left to overriding subclasses.
            showStateContent();
        }

        @Override
        public void error(int httpResultCode, String httpRespMsg) {
            // Content is shown first, then handleError may replace it with the error state for 504
            // or -10 or add a toast.
            showStateContent();
            handleError(httpResultCode, httpRespMsg);
        }

    }

    public class OnWebResponseListener implements OnResponseListener {

        @Override
        public void success(String s) {
        }

        @Override
        public void error(int httpResultCode, String httpRespMsg) {
            logError(httpRespMsg);
            showErrorToast(httpResultCode, httpRespMsg);
        }
    }

    public class OnBankWebResponseListener implements OnBankResponseListener {

        @Override
        public void success(String s) {
        }

        @Override
        public void error(String httpResultCode, String httpRespMsg) {
            logError(httpRespMsg);
            try {
                // A code that is not a number falls back to toasting the message alone and logging
                // the exception text.
                int code = Integer.parseInt(httpResultCode);
                showErrorToast(code, httpRespMsg);
            } catch (Exception e) {
                showErrorToast(httpRespMsg);
                Logger.t(TAG).e(e.getMessage());
            }
        }
    }

    /**
     * 第一次拉取数据，请求拉取数据回调
     */
    protected class OnDataResponseListener extends OnWebResponseListener {

        @Override
        public void success(String s) {
            // Shows content on success; on error it shows content before handleError, just as
            // OnDataResponseCallback does.
            showStateContent();
        }

        @Override
        public void error(int httpResultCode, String httpRespMsg) {
            showStateContent();
            handleError(httpResultCode, httpRespMsg);
        }
    }

}
