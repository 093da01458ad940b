/*
 * Provides an abstract dialog fragment base that builds a no-title dialog, inflates the subclass
 * layout from getLayoutId, and hides the soft keyboard on taps inside the dialog window and on
 * cancel or dismiss. The lifecycle drives setup: onCreateView stores mRootView, then
 * onActivityCreated captures the activity as mContext and the current thread as the UI thread,
 * creates the loading dialog, registers for events and wires the retry button before calling
 * afterCreate. Page state is shown through a MultiStateView found in mRootView. The inner callback
 * and listener classes route request results into that state view, into error toasts and into log
 * output, and onDestroy undoes the loading and event work.
 */
package com.ellalin.android.componentlib.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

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
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:所有需要继承DialogFragment类必须继承该类
 */

public abstract class BaseDialogFragment extends DialogFragment implements ViewFeature {
    public static final String TAG = BaseDialogFragment.class.getSimpleName();
    protected static final String ARGUMENT = "argument";
    protected static final String RESULT_DATA = "resultData";
    protected static final String RESULT_DATA_1 = "resultData1";
    protected static final String DATA = "data";
    protected static final String DATA_1 = "data1";
    protected static final String DATA_2 = "data2";
    protected static final String DATA_3 = "data3";
    protected static final String DATA_4 = "data4";
    protected View mRootView;
    public Context mContext;
    /**
     * Captured in onActivityCreated; until then it is null, so runOnUiThread always posts through
     * mHandler.
     */
    private Thread mUiThread;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that constructs the fragment.
     */
    final Handler mHandler = new Handler();
    /**
     * Created lazily by showStateLoading and bound to the first state view and progress view it
     * sees; later calls reuse that same instance.
     */
    private LoadingDelayHandler mDelayHandler;
    /**
     * Optional observer told about cancel and dismiss after the superclass handling has run; when
     * it is null nobody is notified.
     */
    protected OnDialogInterface onDialogInterface;
    protected LoadingDialog mLoadingDialog;
    public interface OnDialogInterface {
        void onCancel(DialogInterface dialogInterface);
        void onDismiss(DialogInterface dialogInterface);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // R.style.DialogAlert becomes the theme returned by getTheme, which onCreateDialog passes
        // to the Dialog it builds.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogAlert);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is not shown as a dialog, and then the keyboard and
        // touch setup is skipped.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            //监听软键盘
            initSoftInputListener();
            canceledOnTouch(dialog);
        }
        // Fragment.onCreateView returns a view only when a layout was passed to the Fragment
        // constructor; otherwise it is null and getLayoutId supplies the layout, inflated without
        // attaching it to container.
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }
        return mRootView;
    }

    /**
     * When isCancelTouchOutSide returns true, touches outside no longer cancel the dialog and the
     * key listener returns true for the back key, consuming the press; every other key returns
     * false and is handled normally. When it returns false, the dialog keeps its default cancel
     * behaviour.
     */
    private void canceledOnTouch(Dialog mdialog) {
        if (isCancelTouchOutSide()) {
            mdialog.setCanceledOnTouchOutside(false);
            mdialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            });
        }
    }

    /**
     * Returns true by default, which makes the dialog impossible to cancel by outside touch or
     * back key; subclasses return false to keep the platform defaults.
     */
    protected boolean isCancelTouchOutSide() {
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Both cancel and dismiss hide the soft keyboard before the superclass call, while the
        // dialog window is still showing.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void cancel() {
                dismissInputKeyboard();
                super.cancel();
            }

            @Override
            public void dismiss() {
                dismissInputKeyboard();
                super.dismiss();
            }
        };
    }

    /**
     * The touch listener returns false, so the decor view still handles the touch normally after
     * the keyboard check.
     */
    private void initSoftInputListener() {
        if (getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().getDecorView().setOnTouchListener((v, event) -> {
            hideKeyboard(event);
            return false;
        });
    }

    /**
     * 点击空白区域，隐藏键盘
     */
    protected void hideKeyboard(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only ACTION_DOWN is acted on, so a tap hides the keyboard once rather than on every move
        // or up event; nothing happens when no view in the dialog holds focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getDialog().getCurrentFocus() != null && getDialog().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void dismissInputKeyboard() {
        // Returns early before the fragment is attached or once its view is gone, since both the
        // system service lookup and the window token need them.
        if (getActivity() == null || getView() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was opened, unlike the HIDE_NOT_ALWAYS flag
            // used by hideKeyboard.
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: mContext must be set before the loading dialog is built from it,
        // mRootView from onCreateView is already in place for setupAgainFetch, and afterCreate
        // runs last so subclasses see every field initialised and event registration done.
        mContext = getActivity();
        mUiThread = Thread.currentThread();
        mLoadingDialog = new LoadingDialog(mContext);
        registerEvent();
        setupAgainFetch();
        afterCreate(savedInstanceState);
    }

    /**
     * 见名知意，初始化子类代码一起写这里
     *
     * @param savedInstanceState
     */
    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDialogInterface != null) {
            onDialogInterface.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (onDialogInterface != null) {
            onDialogInterface.onCancel(dialog);
        }
    }

    public void setOnDialogInterface(OnDialogInterface onDialogInterface) {
        this.onDialogInterface = onDialogInterface;
    }


    /**
     * 在UI线程内执行
     *
     * @param runnable
     */
    public final void runOnUiThread(Runnable runnable) {
        // Runs the task inline when called on the captured UI thread; from any other thread, or
        // before onActivityCreated, it is posted to mHandler and runs later.
        if (Thread.currentThread() != mUiThread) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public Context getContext() {
        // Returns the activity stored in onActivityCreated, so it is null until then and stays set
        // after the fragment detaches.
        return mContext;
    }

    public <T extends View> T getView(@IdRes int viewId) {
        // Looks up by id inside mRootView, so it may only be called after onCreateView; it returns
        // null when the id is not in the layout.
        return mRootView.findViewById(viewId);
    }

    /**
     * 设置弹窗宽高
     *
     * @param width
     * @param height
     */
    protected void setDialog(int width, int height) {
        // Needs the dialog window, so calls made before the dialog exists, or when the fragment is
        // not shown as a dialog, are ignored.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        window.setAttributes(params);
    }


    /**
     * 获取当前布局ID
     *
     * @return
     */
    protected abstract int getLayoutId();

    protected void registerEvent() {
        // Registration depends on isRegisterEvent, which unregisterEvent checks again in
        // onDestroy, so an override must return the same value for the whole lifetime.
        if (isRegisterEvent()) {
            EventManager.share().register(this);
        }
    }

    /**
     * Defaults to false, so onEventCome receives nothing unless a subclass opts in.
     */
    protected boolean isRegisterEvent() {
        return false;
    }

    protected void unregisterEvent() {
        if (isRegisterEvent()) {
            EventManager.share().unregister(this);
        }
    }

    /**
     * 发送事件消息
     *
     * @param e
     */
    protected void postEvent(Event e) {
        EventManager.share().post(e);
    }

    /**
     * 接收事件消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCome(Event event) {
        // Delivered on the main thread by the EventBus subscription; null events are dropped
        // before reaching onReceiveEvent.
        if (event != null) {
            onReceiveEvent(event);
        }
    }

    /**
     * 子类重写此函数处理收到的事件
     *
     * @param event
     */
    protected void onReceiveEvent(Event event) {
    }

    /**
     * 获取数据，部分界面该方法不适用
     * 1.根据当前状态来
     * 2.被setupAgainFetch()调用
     */
    protected void fetchData() {
        // Without a state view this default does nothing; a layout with a loading view goes
        // through the delayed loading path, and one with only a content view shows content
        // straight away.
        if (getStateView() == null) {
            return;
        }
        // 3: 加载中视图, 0: 内容视图
        if (getStateView().getView(3) != null) {
            showStateLoading();
        } else if (getStateView().getView(0) != null) {
            showStateContent();
        }
    }

    /**
     * 设置重新刷新按钮点击事件,不建议子类使用
     */
    private void setupAgainFetch() {
        // Wires the error view's refresh action to fetchData, so tapping retry reruns the same
        // state choice.
        setAgainFetchListener(v -> fetchData());
    }

    protected void setAgainFetchListener(View.OnClickListener l) {
        // The view at index 1 is cast to NetWorkErrorView, so an error slot holding another view
        // type throws ClassCastException; a missing state view or error view leaves the listener
        // unset.
        MultiStateView stateView = getStateView();
        NetWorkErrorView view = null;
        if (stateView != null) {
            // 1: 错误视图
            view = (NetWorkErrorView) stateView.getView(1);
        }
        if (view != null) {
            view.setOnRefreshListener(l);
        }
    }

    /**
     * 页面跳转
     *
     * @param intent
     */
    public void goActivity(Intent intent) {
        startActivity(intent);
    }

    public void goActivity(Class<? extends Activity> clzz) {
        startActivity(new Intent(getActivity(), clzz));
    }

    public void goActivity4Result(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void goActivity4Result(Class<? extends Activity> clzz, int requestCode) {
        // Builds the Intent from mContext, so it needs onActivityCreated to have run, whereas the
        // Class overload of goActivity uses getActivity().
        goActivity4Result(new Intent(mContext, clzz), requestCode);
    }

    /**
     * 判断当前Fragment已与Activity建立关联 而且 Activity未被销毁
     *
     * @return
     */
    public boolean isViewAttached() {
        // isAdded alone is not enough: the activity may be finishing while the fragment is still
        // added, and OnLiveResponseCallback drops results arriving then.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    protected FirstLoadingView getFirstLoadingView() {
        if (mRootView == null) {
            return null;
        }
        // Returns null before onCreateView or when the layout has no flv_loading view.
        return mRootView.findViewById(R.id.flv_loading);
    }

    protected MultiStateView getStateView() {
        if (mRootView == null) {
            return null;
        }
        return mRootView.findViewById(getStateViewId());
    }

    /**
     * Subclasses whose state view uses another id override this; getStateView, and through it
     * every state method, looks the id up again on each call.
     */
    protected int getStateViewId() {
        return R.id.multiStateView;
    }

    @Override
    public void handleError(int code, String error) {
        // Network error codes switch the state view to its error page; any other code shows the
        // trimmed message as a toast, and a null message shows nothing. Example: a non-network
        // code with error "  " trims to empty and shows the generic exception_error text.
        if (NetworkStatus.isNetworkError(code)) {
            if (getStateView() != null) {
                getStateView().showError();
            }
        } else if (error != null) {
            showErrorToast(error.trim());
        }
    }

    @Override
    public void showError(int httpCode, String message) {
        // Unlike handleError, a non-network code with a null message still toasts, because
        // showErrorToast falls back to the generic text.
        if (NetworkStatus.isNetworkError(httpCode)) {
            showStateError();
        } else {
            showErrorToast(message);
        }
    }

    @Override
    public void showErrorToast(String errorStr) {
        // Skips the toast before onActivityCreated has set mContext or once the fragment is no
        // longer added.
        if (mContext == null || !isAdded()) {
            return;
        }
        if (TextUtils.isEmpty(errorStr)) {
            Toastor.showShort(mContext, mContext.getString(R.string.exception_error));
        } else {
            Toastor.showShort(mContext, errorStr);
        }
    }

    @Override
    public void showErrorToast(int errorCode, String errormegage) {
        if (mContext == null || !isAdded()) {
            return;
        }
        // Network codes replace the server message with the fixed network_error text; other codes
        // fall through to the string overload and its empty-message fallback.
        if (NetworkStatus.isNetworkError(errorCode)) {
            showErrorToast(getString(R.string.network_error));
        } else {
            showErrorToast(errormegage);
        }
    }

    @Override
    public void showStateContent() {
        // Removes any loading message queued by showStateLoading before the state changes; the
        // error and empty methods do the same.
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
        // Does not change state directly: it hands the work to the delay handler, and only when
        // the state view has a loading view at index 3.
        MultiStateView multiStateView = getStateView();
        if (multiStateView != null) {
            View progressBar = multiStateView.getView(3);
            if (progressBar != null) {
                if (mDelayHandler == null) {
                    mDelayHandler = new LoadingDelayHandler(multiStateView, progressBar);
                }
                mDelayHandler.sendLoadingMsgDelayed();
            }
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
        // mLoadingDialog is null until onActivityCreated, so calls before then are ignored.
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
        // Pending loading work is dropped, the loading dialog is dismissed and event registration
        // is undone when the fragment is destroyed.
        removeLoadingDelayMessage();
        dismissLoadingDialog();
        unregisterEvent();
    }

    /**
     * 移除LoadingView延迟处理
     */
    private void removeLoadingDelayMessage() {
        // Nothing can be pending before showStateLoading first creates the handler.
        if (mDelayHandler != null) {
            //移除handler的任务
            mDelayHandler.removeLoadingMsg();
        }
    }


    @Override
    public void toast(String str) {
        // Unlike showErrorToast, these toast methods do not check isAdded and rely on mContext set
        // in onActivityCreated.
        Toastor.showLong(mContext, str);
    }

    @Override
    public void toast(int resId) {
        Toastor.showLong(mContext, resId);
    }

    @Override
    public void toastShort(String str) {
        Toastor.showShort(mContext, str);
    }

    @Override
    public void toastShort(int resId) {
        Toastor.showShort(mContext, resId);
    }

    public void logError(String info) {
        // Logs under this base class's simple name, not the subclass name; the overloads that take
        // a tag log under another tag.
        Logger.t(TAG).e(info);
    }

    public void logInfo(String info) {
        Logger.t(TAG).i(info);
    }

    public void logDebug(String info) {
        Logger.t(TAG).d(info);
    }

    public void logWarn(String info) {
        Logger.t(TAG).w(info);
    }

    public void logError(String tag, String info) {
        Logger.t(tag).e(info);
    }

    public void logInfo(String tag, String info) {
        Logger.t(tag).i(info);
    }

    public void logDebug(String tag, String info) {
        Logger.t(tag).d(info);
    }

    public void logWarn(String tag, String info) {
        Logger.t(tag).w(info);
    }

    /**
     * Inner class, so each instance needs an enclosing fragment and drives that fragment's state
     * view.
     */
    public class OnBankDataResponseCallback<T> implements OnBankResponseCallback<T> {
        @Override
        public void success(T data) {
            showStateContent();
        }

        @Override
        public void error(String code, String msg) {
            // Content state is restored first so a loading page does not stay up after a failure.
            showStateContent();
            try {
                // Codes arrive as strings; a null or non-numeric code throws NumberFormatException
                // and the message is toasted directly. Example: "404" goes to showError, "E01"
                // goes to the catch. The catch also takes any exception thrown inside showError.
                int errorCode = Integer.parseInt(code);
                showError(errorCode, msg);
            } catch (Exception exception) {
                showErrorToast(msg);
                Logger.t(TAG).e(exception.getMessage());
            }
        }
    }

    public class OnBankWebResponseCallback<T> implements OnBankResponseCallback<T> {
        @Override
        public void success(T data) {

        }

        @Override
        public void error(String code, String msg) {
            // Unlike OnBankDataResponseCallback, the state view is left untouched; only a log line
            // and a toast result.
            logError(msg);
            try {
                int errorCode = Integer.parseInt(code);
                showErrorToast(errorCode, msg);
            } catch (Exception exception) {
                showErrorToast(msg);
                Logger.t(TAG).e(exception.getMessage());
            }
        }
    }

    public class OnDataResponseCallback<T> implements OnResponseCallback<T> {
        @Override
        public void success(T data) {
            showStateContent();
        }

        @Override
        public void error(int code, String msg) {
            // Same flow as the bank variant but with an int code, so no parsing step is needed.
            showStateContent();
            handleError(code, msg);
        }

    }


    public class OnWebResponseCallback<T> implements OnResponseCallback<T> {
        @Override
        public void success(T data) {

        }

        @Override
        public void error(int code, String msg) {
            // Logs, then toasts; network codes get the fixed network_error text instead of msg.
            logError(msg);
            showErrorToast(code, msg);
        }

    }

    /**
     * String-data counterpart of OnBankWebResponseCallback with the same parse-then-toast error
     * path.
     */
    public class OnBankWebResponseListener implements OnBankResponseListener {
        @Override
        public void success(String data) {

        }

        @Override
        public void error(String code, String msg) {
            logError(msg);
            try {
                int errorCode = Integer.parseInt(code);
                showErrorToast(errorCode, msg);
            } catch (Exception exception) {
                showErrorToast(msg);
                Logger.t(TAG).e(exception.getMessage());
            }
        }
    }

    /**
     * Both methods are overridden, so the logging in OnWebResponseListener.error does not run for
     * this subclass.
     */
    protected class OnDataResponseListener extends OnWebResponseListener {
        @Override
        public void success(String data) {
            showStateContent();
        }

        @Override
        public void error(int code, String msg) {
            showStateContent();
            handleError(code, msg);
        }
    }


    protected class OnWebResponseListener implements OnResponseListener {
        @Override
        public void success(String data) {

        }

        @Override
        public void error(int code, String msg) {
            logError(msg);
            showErrorToast(code, msg);
        }
    }

    /**
     * 仅当页面仍与Activity关联时才回调
     *
     * @param <T>
     */
    public abstract class OnLiveResponseCallback<T> implements OnResponseCallback<T> {
        @Override
        public final void success(T data) {
            // Both entry points are final and forward to the abstract hooks only while
            // isViewAttached holds, so results arriving after the activity finishes are dropped
            // silently.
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

        public abstract void onSuccess(T data);

        public abstract void onError(int code, String msg);
    }

    /**
     * 自动处理刷新控件的加载逻辑
     *
     * @param type           数据加载的类型 1、刷新数据 2、加载更多
     * @param resultCount    上次获成功的取数据条数
     * @param pageSize       每页加载数据的条数
     * @param smartRefreshLayout 刷新控件
     */
    protected void autoManagerRequestSuccess(int type, int resultCount, int pageSize, SmartRefreshLayout smartRefreshLayout) {
        //是否为刷新数据
        boolean isFrist = type == 1;
        //是否显示 加载更多的脚部
        boolean showLoadMoreFooter = resultCount >= pageSize;

        //取消刷新
        if (isFrist && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            // Only a refresh request (type 1) whose layout is still in the Refreshing state is
            // finished here; for load-more requests the refresh state is left alone.
            smartRefreshLayout.finishRefresh(500);
        }
        //当达到每页的请求数据时，可以继续加载更多。已达到最大每页请求数量时，将没有更多数据
        if (showLoadMoreFooter) {
            // Example: pageSize 20 with resultCount 20 keeps the footer and load more enabled;
            // resultCount 7 marks no more data and disables load more. A resultCount above
            // pageSize counts as a full page.
            smartRefreshLayout.finishLoadmore(0, true);
        } else {
            smartRefreshLayout.finishLoadmoreWithNoMoreData();
        }
        // These two calls always set the finished flag and the enabled flag to opposite values, so
        // later pulls match the footer just shown.
        smartRefreshLayout.setLoadmoreFinished(!showLoadMoreFooter);
        smartRefreshLayout.setEnableLoadmore(showLoadMoreFooter);
    }

    /**
     * 自动处理刷新控件请求错误时候的处理
     *
     * @param type           请求网络的类型 1、刷新 2加载更多
     * @param code           错误码
     * @param msg            请求错误信息
     * @param smartRefreshLayout 刷新控件
     */
    protected void autoManagerRequestError(int type, int code, String msg, SmartRefreshLayout smartRefreshLayout) {
        logInfo("Http请求失败，errorCode: " + code + " errorMsg:" + msg);
        // The branch follows the layout's current state: only when neither a refresh nor a
        // load-more is running does the page fall back to the content state plus handleError,
        // which can show the error page for network codes.
        RefreshState state = smartRefreshLayout.getState();

        if (state == RefreshState.Refreshing) {
            //刷新：取消动画，显示错误
            smartRefreshLayout.finishRefresh(false);
            showErrorToast(code, msg);
        } else if (state == RefreshState.Loading) {
            //加载更多：取消动画，显示错误
            smartRefreshLayout.finishLoadmore(false);
            showErrorToast(code, msg);

        } else {
            //显示内容，显示错误
            showStateContent();
            handleError(code, msg);

        }
    }
}
