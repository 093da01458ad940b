/*
 * Gives every screen one lifecycle and one way to show request outcomes. onCreate adds the
 * activity to ActivityStackManager and builds the loading dialog before the subclass hooks run,
 * and onDestroy undoes each step. The state view is looked up by id on every call, so the state
 * methods only act on a layout holding that id, and the delayed-loading handler is the one piece
 * of state they share. The inner callback classes are non-static, so every response they receive
 * goes through this activity's own toast, state and error methods.
 */
package com.ellalin.android.componentlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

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
import com.ellalin.android.componentlib.utils.SystemUIUtils;
import com.ellalin.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base activity. onCreate runs setContentView(), initView(), initData() and initEvent() in that
 * order; the state view (0 content, 1 error, 2 empty, 3 loading), error handling and the shared
 * response callbacks work as in BaseFragment.
 */
public abstract class BaseActivity extends AppCompatActivity implements ViewFeature {
    /**
     * Built from the BaseActivity class literal, so the one-argument log methods tag the lines of
     * every subclass as BaseActivity.
     */
    protected static final String TAG = BaseActivity.class.getSimpleName();
    protected static final String DATA = "data";
    protected static final String DATA_1 = "data1";
    protected static final String DATA_2 = "data2";
    protected static final String DATA_3 = "data3";
    protected static final String DATA_4 = "data4";
    protected static final String RESULT_DATA = "resultData";
    protected static final String RESULT_DATA_1 = "resultData1";
    protected static final String ARGUMENT = "argument";

    /**
     * The process-wide singleton: this activity joins it in onCreate and leaves it in onDestroy.
     */
    protected ActivityStackManager mStackManager = ActivityStackManager.getInstance();
    protected LoadingDialog mLoadingDialog;
    protected Bundle mSavedInstanceState;
    /**
     * Null until the first showStateLoading that finds a loading view; after that it is reused and
     * stays bound to that state view and loading view.
     */
    private LoadingDelayHandler mDelayHandler;

    public abstract void setContentView();

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    /**
     * Events are registered before the subclass setup so events posted during it arrive. The
     * retry listener is attached last, after initEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because the subclass hooks take no arguments but may still need the restored state;
        // it is null on a first launch.
        mSavedInstanceState = savedInstanceState;
        mStackManager.addActivity(this);
        // Created before the subclass hooks, so initView or initData can already show it.
        mLoadingDialog = new LoadingDialog(this);
        // The subclass's layout must be in place here, because setupAgainFetch and the state
        // methods find their views by id afterwards.
        setContentView();
        setStatusBar();
        if (!enableNavigationBar()) {
            // With the default false, every subclass gets sticky full screen unless it overrides
            // enableNavigationBar.
            SystemUIUtils.setStickFullScreen(getWindow().getDecorView());
        }
        registerEvent();
        initView();
        initData();
        initEvent();
        // Looks up the error view only now, after the layout and any views added in initView
        // exist.
        setupAgainFetch();
    }

    /**
     * The theme's status bar is kept unless a screen overrides this.
     */
    protected void setStatusBar() {
    }

    /**
     * false hides the navigation bar (sticky immersive); true keeps it.
     */
    protected boolean enableNavigationBar() {
        return false;
    }

    /**
     * true: a press outside the focused EditText hides the soft keyboard.
     */
    protected boolean shouldHideSoftInputWhenNotTouchEditText() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger going down is checked, so a scroll or a release never closes the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && shouldHideSoftInputWhenNotTouchEditText()) {
            View focus = getCurrentFocus();
            // The keyboard stays up when the focus is not an EditText or when the touch lands
            // inside the focused field.
            if (focus instanceof EditText && !isTouchInView(focus, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tests the touch's raw coordinates against the part of the view that is visible on screen.
     */
    private boolean isTouchInView(View view, MotionEvent ev) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Unchecked cast, with the type inferred from the assignment: TextView tv = getView(id) on an
     * ImageView id fails there with ClassCastException, and an id not in the layout gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Default false. A subclass that returns true is registered in onCreate and unregistered in
     * onDestroy, so it must return the same value both times.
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

    protected void postEvent(Event event) {
        EventManager.share().post(event);
    }

    /**
     * Shortcut that wraps a bare type in a new Event.
     */
    protected void postEvent(int type) {
        EventManager.share().post(new Event(type));
    }

    /**
     * Delivered on the main thread; null events are dropped before they reach onReceiveEvent.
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
     * Default retry action: loading if a loading view exists, otherwise content. Subclasses extend
     * it to request their data.
     */
    protected void fetchData() {
        MultiStateView stateView = getStateView();
        if (stateView != null) {
            // Index 3 is the loading view and 0 the content view, as in MultiStateView; if neither
            // exists, the retry changes nothing on screen here.
            if (stateView.getView(3) != null) {
                showStateLoading();
            } else if (stateView.getView(0) != null) {
                showStateContent();
            }
        }
    }

    protected void setupAgainFetch() {
        MultiStateView stateView = getStateView();
        // The retry hook is attached only when the error view is a NetWorkErrorView, so any other
        // error layout gets no retry.
        if (stateView != null && stateView.getView(1) instanceof NetWorkErrorView) {
            ((NetWorkErrorView) stateView.getView(1)).setOnRefreshListener(v -> fetchData());
        }
    }

    public void goActivity(Intent intent) {
        startActivity(intent);
    }

    public void goActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void goActivity4Result(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void goActivity4Result(Class<? extends Activity> clazz, int requestCode) {
        goActivity4Result(new Intent(this, clazz), requestCode);
    }

    /**
     * False once the activity is finishing or destroyed; the error toast, the loading dialog and
     * OnLiveResponseCallback all check it.
     */
    public boolean isViewAttached() {
        return !isFinishing() && !isDestroyed();
    }

    protected FirstLoadingView getFirstLoadingView() {
        // Null when the layout has no flv_loading view.
        return findViewById(R.id.flv_loading);
    }

    protected MultiStateView getStateView() {
        return findViewById(getStateViewId());
    }

    /**
     * Override this to point the state methods at a MultiStateView with another id; each state
     * call looks the view up again by this id.
     */
    protected int getStateViewId() {
        return R.id.multiStateView;
    }

    /**
     * 504 and -10 are network failures and show the error page; other codes toast the message.
     */
    @Override
    public void handleError(int code, String msg) {
        // Example: code 504 with a state view present shows the error page and no toast; code 400
        // with msg " Bad input " toasts "Bad input"; a null msg shows nothing at all.
        if (NetworkStatus.isNetworkError(code)) {
            if (getStateView() != null) {
                getStateView().showError();
            }
        } else if (msg != null) {
            showErrorToast(msg.trim());
        }
    }

    @Override
    public void showError(int code, String msg) {
        // Unlike handleError, a null or empty msg still produces a toast, showing the generic
        // exception text.
        if (NetworkStatus.isNetworkError(code)) {
            showStateError();
        } else {
            showErrorToast(msg);
        }
    }

    @Override
    public void showErrorToast(String msg) {
        // A toast from a finishing or destroyed activity is skipped without notice.
        if (!isViewAttached()) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            Toastor.showShort(this, getString(R.string.exception_error));
        } else {
            Toastor.showShort(this, msg);
        }
    }

    @Override
    public void showErrorToast(int code, String msg) {
        // For network codes, the fixed network_error text replaces whatever msg came with the
        // error.
        if (NetworkStatus.isNetworkError(code)) {
            showErrorToast(getString(R.string.network_error));
        } else {
            showErrorToast(msg);
        }
    }

    @Override
    public void showStateContent() {
        // Cancels any pending delayed loading message first, so a late one cannot cover the
        // content just shown; the error and empty states do the same.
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

    /**
     * The loading view appears only after LoadingDelayHandler's delay, so fast answers never flash
     * it.
     */
    @Override
    public void showStateLoading() {
        // With no state view, or a state view with no loading view, the call leaves the screen as
        // it is.
        MultiStateView stateView = getStateView();
        if (stateView == null) {
            return;
        }
        View loadingView = stateView.getView(3);
        if (loadingView != null) {
            if (mDelayHandler == null) {
                mDelayHandler = new LoadingDelayHandler(stateView, loadingView);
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
        // Not shown once the activity is finishing or destroyed.
        if (mLoadingDialog != null && isViewAttached()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    private void removeLoadingDelayMessage() {
        if (mDelayHandler != null) {
            mDelayHandler.removeLoadingMsg();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before super.onDestroy: the pending loading message is cancelled so it
        // cannot touch the views, the dialog is dismissed, the bus registration is dropped and the
        // activity leaves the stack.
        removeLoadingDelayMessage();
        dismissLoadingDialog();
        unregisterEvent();
        mStackManager.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void toast(String msg) {
        // toast shows a long toast and toastShort a short one; unlike showErrorToast, neither
        // checks isViewAttached.
        Toastor.showLong(this, msg);
    }

    @Override
    public void toast(int resId) {
        Toastor.showLong(this, resId);
    }

    @Override
    public void toastShort(String msg) {
        Toastor.showShort(this, msg);
    }

    @Override
    public void toastShort(int resId) {
        Toastor.showShort(this, resId);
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
     * Same levels as the one-argument forms, but under a tag the caller chooses.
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

    /**
     * Inner, not static: each instance holds its activity and reports errors through that
     * activity's showErrorToast; success does nothing unless overridden.
     */
    public class OnWebResponseCallback<T> implements OnResponseCallback<T> {

        public void success(T data) {
        }

        /**
         * Logs the message, then toasts the network text for network codes, or otherwise msg or
         * the generic error.
         */
        public void error(int code, String msg) {
            logError(msg);
            showErrorToast(code, msg);
        }
    }

    public class OnWebResponseListener implements OnResponseListener {

        public void success(String data) {
        }

        public void error(int code, String msg) {
            logError(msg);
            showErrorToast(code, msg);
        }
    }

    /**
     * Content is restored first, so handleError can still switch to the error page.
     */
    public class OnDataResponseCallback<T> implements OnResponseCallback<T> {

        public void success(T data) {
            showStateContent();
        }

        public void error(int code, String msg) {
            logError(msg);
            showStateContent();
            handleError(code, msg);
        }
    }

    /**
     * Overrides both methods of its parent, so a data response also leaves the loading state
     * before any error is shown.
     */
    public class OnDataResponseListener extends OnWebResponseListener {

        public void success(String data) {
            showStateContent();
        }

        public void error(int code, String msg) {
            logError(msg);
            showStateContent();
            handleError(code, msg);
        }
    }

    /**
     * Bank codes arrive as strings; one that does not parse toasts the message as it is.
     */
    public class OnBankWebResponseCallback<T> implements OnBankResponseCallback<T> {

        public void success(T data) {
        }

        /**
         * Example: code "504" parses and toasts the network error text. A null or non-numeric code
         * makes parseInt throw, so msg is toasted as it is and the exception message is logged.
         */
        public void error(String code, String msg) {
            logError(msg);
            try {
                showErrorToast(Integer.parseInt(code), msg);
            } catch (Exception e) {
                showErrorToast(msg);
                Logger.t(TAG).e(e.getMessage());
            }
        }
    }

    public class OnBankWebResponseListener implements OnBankResponseListener {

        public void success(String data) {
        }

        public void error(String code, String msg) {
            logError(msg);
            try {
                showErrorToast(Integer.parseInt(code), msg);
            } catch (Exception e) {
                showErrorToast(msg);
                Logger.t(TAG).e(e.getMessage());
            }
        }
    }

    /**
     * Works like OnDataResponseCallback but for bank codes, and goes through showError: a parsed
     * network code shows the error page, and any other code toasts msg.
     */
    public class OnBankDataResponseCallback<T> implements OnBankResponseCallback<T> {

        public void success(T data) {
            showStateContent();
        }

        public void error(String code, String msg) {
            logError(msg);
            showStateContent();
            try {
                showError(Integer.parseInt(code), msg);
            } catch (Exception e) {
                showErrorToast(msg);
                Logger.t(TAG).e(e.getMessage());
            }
        }
    }

    /**
     * Results are dropped once the activity is finishing or destroyed.
     */
    public abstract class OnLiveResponseCallback<T> implements OnResponseCallback<T> {
        public abstract void onSuccess(T data);

        public abstract void onError(int code, String msg);

        /**
         * Final so that subclasses cannot skip the attach check; they implement onSuccess and
         * onError instead.
         */
        @Override
        public final void success(T data) {
            if (isViewAttached()) {
                onSuccess(data);
            }
        }

        @Override
        public final void error(int code, String msg) {
            if (isViewAttached()) {
                onError(code, msg);
            }
        }
    }
}
