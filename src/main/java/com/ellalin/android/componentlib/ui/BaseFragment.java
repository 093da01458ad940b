/*
 * Base fragment that inflates its layout once and hands setup to subclasses through afterCreate.
 * It drives a MultiStateView and a loading dialog to carry out the ViewFeature contract, using
 * state indices 0 for content, 1 for error, 2 for empty and 3 for loading. onCreateView inflates
 * the root and optionally joins the event bus. onActivityCreated then captures the activity as
 * context, records the UI thread, creates the dialog, runs afterCreate and wires the error view's
 * refresh to fetchData. The inner response callbacks turn request outcomes into state changes or
 * toasts. onDestroy cancels any pending delayed loading message, dismisses the dialog and leaves
 * the bus.
 */
package com.ellalin.android.componentlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ellalin.android.common.event.Event;
import com.ellalin.android.common.event.EventManager;
import com.ellalin.android.common.view.Toastor;
import com.ellalin.android.componentlib.R;
import com.ellalin.android.componentlib.callback.OnBankResponseCallback;
import com.ellalin.android.componentlib.callback.OnBankResponseListener;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.dataservice.NetworkStatus;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.android.componentlib.ui.widget.firstloadingview.FirstLoadingView;
import com.ellalin.android.componentlib.ui.widget.loadingdialog.LoadingDialog;
import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;
import com.ellalin.android.componentlib.ui.widget.statusview.NetWorkErrorView;
import com.ellalin.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements ViewFeature {
    protected View mRootView;
    protected Context mContext;
    /**
     * Stays null until onActivityCreated, so before then runOnUiThread always posts instead of
     * running inline.
     */
    private Thread mUiThread;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; both
     * runOnUiThread variants post through it.
     */
    final Handler mHandler = new Handler();
    protected LoadingDialog mLoadingDialog;
    protected final static String TAG = BaseFragment.class.getSimpleName();
    protected static final String DATA = "data";
    protected static final String DATA_1 = "data1";
    protected static final String DATA_2 = "data2";
    protected static final String DATA_3 = "data3";
    protected static final String DATA_4 = "data4";
    protected static final String RESULT_DATA = "resultData";
    protected static final String RESULT_DATA_1 = "resultData1";
    protected static final String ARGUMENT = "argument";
    /**
     * Created lazily by the first showStateLoading call and reused after that, so it keeps the
     * state view and loading view seen on that first call.
     */
    private LoadingDelayHandler mDelayHandler;

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated view hierarchy reuses the same root, so the layout is inflated and
        // registerEvent runs only once per fragment instance, matching the single unregister in
        // onDestroy.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            registerEvent();
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getContext returns this field, so it reads null until this point even though the
        // fragment may already be attached.
        mContext = getActivity();
        mLoadingDialog = new LoadingDialog(mContext);
        // Lifecycle callbacks run on the main thread, so the thread recorded here is the one
        // runOnUiThread compares against.
        mUiThread = Thread.currentThread();
        afterCreate(savedInstanceState);
        // Runs after afterCreate, so the root view and its state view are in place when the error
        // view's refresh listener is attached.
        setupAgainFetch();
    }

    /**
     * Runs the specified action on the UI thread. If the current thread is the UI
     * thread, then the action is executed immediately. If the current thread is
     * not the UI thread, the action is posted to the event queue of the UI thread.
     *
     * @param action the action to run on the UI thread
     */
    protected final void runOnUiThread(Runnable action) {
        if (Thread.currentThread() != mUiThread) {
            mHandler.post(action);
        } else {
            action.run();
        }
    }

    /**
     * like Activity.runOnUiThread;
     *
     * @param action
     * @param delayMillis the delay (in milliseconds) until the Runnable
     *                    will be executed.
     */
    protected final void runOnUiThread(Runnable action, long delayMillis) {
        // Any positive delay is posted even on the UI thread; only a zero or negative delay on the
        // UI thread runs inline.
        if (Thread.currentThread() != mUiThread || delayMillis > 0) {
            mHandler.postDelayed(action, delayMillis);
        } else {
            action.run();
        }
    }

    /**
     * Returns the activity captured in onActivityCreated rather than the framework's host context.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Unchecked cast: a mismatched target type fails with ClassCastException at the caller's
     * assignment, and calling this before onCreateView dereferences a null root.
     */
    public <T extends View> T getView(int id) {
        return (T) mRootView.findViewById(id);
    }

    /**
     * Subclasses return true to be registered on creation and unregistered in onDestroy;
     * onEventCome then receives posted events.
     */
    protected boolean isRegisterEvent() {
        return false;
    }

    protected void registerEvent() {
        if (isRegisterEvent()) {
            EventManager.share().register(this);
        }
    }

    protected void unregisterEvent() {
        if (isRegisterEvent()) {
            EventManager.share().unregister(this);
        }
    }

    protected void postEvent(final Event event) {
        EventManager.share().post(event);
    }

    protected void postEvent(int type) {
        Event event = new Event(type);
        EventManager.share().post(event);
    }

    /**
     * ThreadMode.MAIN makes the bus deliver on the main thread; null events are filtered out
     * before reaching the onReceiveEvent hook.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCome(Event event) {
        if (event != null) {
            onReceiveEvent(event);
        }
    }

    protected void onReceiveEvent(Event event) {

    }

    /**
     * Shows loading if the state view has a loading view, otherwise falls back to content; the
     * loading view itself only appears after the delay handler fires.
     */
    protected void fetchData() {
        if (getStateView() != null) {
            // 3 = loading state, 0 = content state
            if (getStateView().getView(3) != null) {
                showStateLoading();
            } else if (getStateView().getView(0) != null) {
                showStateContent();
            }
        }
    }

    /**
     * Whatever occupies the error slot is cast to NetWorkErrorView, so another view type there
     * throws ClassCastException; tapping refresh re-runs fetchData.
     */
    protected void setupAgainFetch() {
        MultiStateView stateView = getStateView();
        NetWorkErrorView networkErrorView = null;
        if (stateView != null) {
            // 1 = error state
            networkErrorView = ((NetWorkErrorView) stateView.getView(1));
        }
        if (networkErrorView != null) {
            networkErrorView.setOnRefreshListener(v -> fetchData());
        }
    }

    public void goActivity(Intent toIntent) {
        startActivity(toIntent);
    }

    public void goActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void goActivity4Result(Intent toIntent, int requestCode) {
        startActivityForResult(toIntent, requestCode);
    }

    public void goActivity4Result(Class<? extends Activity> clazz, int requestCode) {
        goActivity4Result(new Intent(mContext, clazz), requestCode);
    }

    /**
     * Walks up the parent chain and returns the top-level fragment, or this one if it is not
     * nested.
     */
    protected Fragment getRootFragment() {
        Fragment fragment = this;
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }

    /**
     * commitAllowingStateLoss avoids the exception thrown after onSaveInstanceState, at the cost
     * that the replacement may be lost if state is restored.
     */
    protected void switchFragment(int containerId, Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(containerId, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * The target is added only the first time and merely shown afterwards, and from is hidden
     * rather than removed, so both fragments keep their instances and views.
     */
    protected void switchFragment(int containerId, Fragment from, Fragment to) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            ft.hide(from).add(containerId, to).commitAllowingStateLoss();
        } else {
            ft.hide(from).show(to).commitAllowingStateLoss();
        }
    }

    /**
     * Returns null before onCreateView has produced a root view.
     */
    protected FirstLoadingView getFirstLoadingView() {
        if (mRootView == null) {
            return null;
        }
        return (FirstLoadingView) mRootView.findViewById(R.id.flv_loading);

    }

    protected MultiStateView getStateView() {
        if (mRootView == null) {
            return null;
        }
        return (MultiStateView) mRootView.findViewById(getStateViewId());

    }

    /**
     * Subclasses override this to point getStateView at a different MultiStateView id.
     */
    protected int getStateViewId() {
        return R.id.multiStateView;
    }

    /**
     * handle error depend on error message and error code;
     *
     * @param code
     * @param msg
     */
    @Override
    public void handleError(int code, String msg) {
        // Network codes switch the state view to error; other codes toast the trimmed message.
        // With a non-network code and a null message nothing is shown at all.
        if (NetworkStatus.isNetworkError(code)) {
            if (getStateView() != null) {
                getStateView().showError();
            }
        } else if (msg != null) {
            String exception = msg.trim();
            showErrorToast(exception);
        }
    }

    /**
     * sets stateView to error for network error codes, otherwise shows a toast
     *
     * @param code
     * @param msg
     */
    @Override
    public void showError(int code, String msg) {
        // Unlike handleError, a null or empty message still produces a toast, because
        // showErrorToast falls back to the exception_error string; network codes also cancel any
        // pending loading message through showStateError.
        if (NetworkStatus.isNetworkError(code)) {
            showStateError();
        } else {
            showErrorToast(msg);
        }
    }

    @Override
    public void showErrorToast(String msg) {
        // Toasts are dropped while detached or before onActivityCreated has set mContext.
        if (this.mContext != null && isAdded()) {
            if (TextUtils.isEmpty(msg)) {
                Toastor.showShort(mContext, mContext.getString(R.string.exception_error));
            } else {
                Toastor.showShort(mContext, msg);
            }
        }
    }

    @Override
    public void showErrorToast(int code, String errorMessage) {
        if (mContext == null || !isAdded()) {
            return;
        }
        // For network codes the given message is ignored and the network_error string is shown
        // instead.
        if (NetworkStatus.isNetworkError(code)) {
            showErrorToast(getString(R.string.network_error));
        } else {
            showErrorToast(errorMessage);
        }
    }

    @Override
    public void showStateContent() {
        // Cancelling the pending loading message stops it from covering content that arrived
        // first; for example, data returning after 500 ms, inside the 1276 ms delay, means the
        // loading view is never shown.
        removeLoadingDelayMessage();
        if (getStateView() != null) {
            getStateView().setViewState(0);
        }
    }

    @Override
    public void showStateError() {
        removeLoadingDelayMessage();
        if (getStateView() != null) {
            getStateView().setViewState(1);
        }
    }

    @Override
    public void showStateLoading() {
        MultiStateView multiStateView = getStateView();
        if (multiStateView == null) {
            return;
        }
        View loadingView = multiStateView.getView(3);
        if (loadingView != null) {
            // Every call queues another delayed message; removeLoadingDelayMessage clears all of
            // them at once.
            if (mDelayHandler == null) {
                mDelayHandler = new LoadingDelayHandler(multiStateView, loadingView);
            }
            mDelayHandler.sendLoadingMsgDelayed();
        }
    }

    @Override
    public void showStateEmpty() {
        removeLoadingDelayMessage();
        if (getStateView() != null) {
            getStateView().setViewState(2);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled here so a delayed loading message cannot touch the views after the fragment is
        // destroyed.
        removeLoadingDelayMessage();
        dismissLoadingDialog();
        unregisterEvent();
    }

    private void removeLoadingDelayMessage() {
        if (mDelayHandler != null) {
            mDelayHandler.removeLoadingMsg();
        }
    }

    @Override
    public void toast(String msg) {
        Toastor.showLong(mContext, msg);
    }

    @Override
    public void toast(int resId) {
        Toastor.showLong(mContext, resId);
    }

    @Override
    public void toastShort(String msg) {
        Toastor.showShort(mContext, msg);
    }

    @Override
    public void toastShort(int resId) {
        Toastor.showShort(mContext, resId);
    }

    /**
     * TAG is this base class's simple name, so subclasses using these overloads all log under
     * "BaseFragment"; the two-argument overloads take a custom tag.
     */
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
     * Inner classes, so each callback calls the enclosing fragment's methods and holds a reference
     * to it; the Web variants only log and toast on error and never change the state view.
     */
    public class OnWebResponseCallback<T> implements OnResponseCallback<T> {

        public void success(T content) {
        }

        public void error(int errorCode, String message) {
            logError(message);
            showErrorToast(errorCode, message);
        }
    }

    public class OnWebResponseListener implements OnResponseListener {

        public void success(String result) {
        }

        @Override
        public void error(int code, String message) {
            logError(message);
            showErrorToast(code, message);
        }
    }

    /**
     * Errors first reset the state view to content, then handleError may switch it to error for
     * network codes or toast the message.
     */
    public class OnDataResponseCallback<T> implements OnResponseCallback<T> {

        public void success(T content) {
            showStateContent();
        }

        public void error(int code, String msg) {
            logError(msg);
            showStateContent();
            handleError(code, msg);
        }
    }

    public class OnDataResponseListener extends OnWebResponseListener {

        protected OnDataResponseListener() {
            super();
        }

        public void success(String result) {
            showStateContent();
        }

        public void error(int code, String msg) {
            logError(msg);
            showStateContent();
            handleError(code, msg);
        }
    }

    public class OnBankWebResponseCallback<T> implements OnBankResponseCallback<T> {

        public void success(T content) {
        }

        /**
         * Bank codes arrive as strings; a non-numeric or null code makes parseInt throw, so "E01",
         * for example, ends in a message-only toast.
         */
        public void error(String code, String msg) {
            logError(msg);
            try {
                int errorCode = Integer.parseInt(code);
                showErrorToast(errorCode, msg);
            } catch (Exception e) {
                showErrorToast(msg);
                Logger.t(TAG).e(e.getMessage());
            }
        }
    }

    public class OnBankWebResponseListener implements OnBankResponseListener {

        public void success(String result) {
        }

        @Override
        public void error(String code, String message) {
            logError(message);
            try {
                int errorCode = Integer.parseInt(code);
                showErrorToast(errorCode, message);
            } catch (Exception e) {
                showErrorToast(message);
                Logger.t(TAG).e(e.getMessage());
            }
        }
    }

    public class OnBankDataResponseCallback<T> implements OnBankResponseCallback<T> {

        public void success(T content) {
            showStateContent();
        }

        /**
         * Goes through showError, so a numeric network code puts the state view into error right
         * after the content reset.
         */
        public void error(String code, String msg) {
            logError(msg);
            showStateContent();
            try {
                int errorCode = Integer.parseInt(code);
                showError(errorCode, msg);
            } catch (Exception e) {
                showErrorToast(msg);
                Logger.t(TAG).e(e.getMessage());
            }
        }
    }

    /**
     * The final success and error drop results once the fragment is detached or its activity is
     * finishing; subclasses supply onSuccess and onError.
     */
    public abstract class OnLiveResponseCallback<T> implements OnResponseCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(int code, String errorMessage);

        @Override
        public final void success(T t) {
            if (isViewAttached()) {
                onSuccess(t);
            }
        }

        @Override
        public final void error(int code, String msg) {
            if (isViewAttached()) {
                onError(code, msg);
            }

        }

    }

    /**
     * True only while the fragment is added, has an activity, and that activity is not finishing.
     */
    public boolean isViewAttached() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

}
