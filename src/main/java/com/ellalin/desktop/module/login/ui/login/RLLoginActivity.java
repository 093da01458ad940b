/*
 * Runs the point-of-sale login screen. It lets a user sign in with a phone number and password
 * typed on a custom on-screen keyboard, or by tapping an NFC employee card. Setup runs as initView
 * (views, keyboard binding, network receiver), then initData (remembered password, presenter,
 * secondary-display check, permission request), then initEvent (listeners). The activity hands
 * lookups and logins to RLLoginPresenter and reacts to its View callbacks. mAccount and mPassword
 * are filled only by the shared edit listener and programmatic setters, and every login path reads
 * them. Paths fork on how many enterprises the presenter returns: exactly one logs in directly,
 * any other count opens enterprise selection.
 */
package com.ellalin.desktop.module.login.ui.login;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.clj.fastble.BleManager;
import com.ellalin.android.common.permission.EasyPermissions;
import com.ellalin.android.common.store.Remember;
import com.ellalin.android.common.utils.InternalStorageUtils;
import com.ellalin.android.common.utils.StatusBarUtils;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.impl.view.OnMultipleClickListener;
import com.ellalin.android.componentlib.ui.mvp.BaseMvpActivity;
import com.ellalin.android.componentlib.ui.widget.clearedittext.LeftClearEditText;
import com.ellalin.android.componentlib.ui.widget.clearedittext.MaxLengthEditText;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.android.networktools.state.NetworkStateReceiver;
import com.ellalin.android.widget.image.CircleImageView;
import com.ellalin.android.widget.statebutton.StateButton;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.module.common.dialog.networkcheck.NetworkCheckDialog;
import com.ellalin.desktop.module.display.service.DisplayService;
import com.ellalin.desktop.module.display.ui.DisplayPermissTipsDialog;
import com.ellalin.desktop.module.forgetpassword.ui.FpPasswordDialogFragment;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.login.contract.RLLoginContract;
import com.ellalin.desktop.module.login.dataentity.LoginEntity;
import com.ellalin.desktop.module.login.presenter.RLLoginPresenter;
import com.ellalin.desktop.module.login.ui.env.ComEnvSettingActivity;
import com.ellalin.desktop.module.login.ui.loginentselect.RLLoginEntSelectActivity;
import com.ellalin.desktop.module.login.ui.updatedialog.UpDateDialogFragment;
import com.ellalin.desktop.module.login.ui.widget.RecentLoginPopupWindow;
import com.ellalin.desktop.module.register.ui.join.RLNewDialogFragment;
import com.ellalin.desktop.ui.widget.LoginKeyboardComponent;
import com.ellalin.desktop.utils.DisplayUtils;
import com.ellalin.desktop.utils.KeyboardStateHelper;
import com.ellalin.desktop.utils.NfcUtils;
import com.ellalin.logger.Logger;
import com.ellalin.utils.android.AppUtils;
import com.ellalin.utils.android.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页面
 */
public class RLLoginActivity extends BaseMvpActivity implements RLLoginContract.View, EasyPermissions.PermissionCallbacks {

    private static final String HBB_QRCODE = "https://static.example/image/app_qrcode.png";
    /**
     * Runtime permissions requested together under MUST_PERMISSION; requestPermission fetches
     * config and the last user straight away only when all of them are already held.
     */
    private static final String[] EXTRA_PERMISSION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    // 1个企业
    private static final int ONLY_ONE_ENT = 1;
    private RelativeLayout mRootView;
    private CircleImageView mHeadIV;
    private LeftClearEditText mAccountCET, mPasswordCET;
    private EditText mAccountET, mPasswordET;
    private ImageView mIvRememberPwd, mQRCodeIV;
    private LinearLayout mLlRememberPwd;
    private TextView mForgetTV, mVersionTV, mRegisterAccount;
    private ImageView mIvNetwork;
    private LinearLayout mSystemInputCloseIV;
    /**
     * Checkbox state for remembering the password; persisted as "IS_REMEMBER_USER" only when the
     * presenter delivers a user list in onLoginUser.
     */
    private boolean isRememberPwd;
    /**
     * Backing list for the recent-login drop-down; the same instance is passed to
     * RecentLoginPopupWindow and refilled in place by onLoginUserList.
     */
    private List<User> mUserList;
    private StateButton mLoginBtn;
    /**
     * Time of the last Back press that showed the exit toast; starts at 0, so the first Back press
     * always toasts.
     */
    private long mExitTime;
    private static final long TEST_SIZE = 10 * 1024 * 1024 * 1024L;
    /**
     * 50 * 1024 * 1024 * 10 = 524,288,000 bytes (500 MiB); the int product 52,428,800 is widened
     * by the 10L factor, so no overflow occurs.
     */
    private static final long MINI_SIZE = 50 * 1024 * 1024 * 10L;
    /**
     * Trimmed field texts written by OnEditChangeListener; null until a field changes or a user is
     * filled in, which TextUtils.isEmpty in checkAccountPwd treats as empty.
     */
    private String mAccount, mPassword;
    private RLLoginPresenter mPresenter;
    private RecentLoginPopupWindow mUserLoginWindow;
    /**
     * Set once the window first gains focus; showRecentLoginWindow does nothing before that, so
     * the drop-down is never anchored to a window that has not been shown.
     */
    private boolean mIsLoadingComplete;
    private NetworkStateReceiver mNetworkStateReceiver;
    private NfcAdapter mNfcAdapter;
    /**
     * Targets this same activity class, so tag intents come back through onNewIntent rather than
     * starting a new screen.
     */
    private PendingIntent mPendingIntent;

    /**
     * Custom login keyboard shared by both fields; setView switches which EditText it types into,
     * and many listeners below depend on that target being kept current.
     */
    private LoginKeyboardComponent mLoginKeyboardComponent;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_rl_login);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Adapter and pending intent are rebuilt on every start; a device without NFC gives a null
        // adapter, which onResume and onPause both check.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        mPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNfcAdapter != null) {
            // Null filters and tech lists mean this foreground activity receives every discovered
            // tag while resumed.
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNfcAdapter != null) {
            // Foreground dispatch must be switched off before the activity leaves the foreground;
            // it is enabled again in the next onResume.
            mNfcAdapter.disableForegroundDispatch(this);
        }
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String data = NfcUtils.readNfcTag(intent);
        // Only a tag that yields non-empty data starts a card login; the loading dialog is closed
        // later by onLoginSuccess or onLoginFailed.
        if (!TextUtils.isEmpty(data)) {
            showLoadingDialog();
            mPresenter.loginByEmployeeCard(data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mIsLoadingComplete = true;
        }
    }


    @Override
    public void initView() {
        mHeadIV = getView(R.id.iv_head);
        mRootView = getView(R.id.rl_login_root_view);
        mAccountCET = getView(R.id.et_account);
        mPasswordCET = getView(R.id.et_password);
        mLoginBtn = getView(R.id.btn_login);
        mForgetTV = getView(R.id.forgot_password);
        mQRCodeIV = getView(R.id.iv_qrcode);
        mVersionTV = getView(R.id.tv_version);
        mRegisterAccount = getView(R.id.register_account);
        mLlRememberPwd = getView(R.id.ll_remember_pwd);
        mIvRememberPwd = getView(R.id.iv_remember_pwd);
        mIvNetwork = getView(R.id.iv_network_status);
        mSystemInputCloseIV = findViewById(R.id.ll_sys_keyboard_switch);
        mAccountET = mAccountCET.getEditText();
        mPasswordET = mPasswordCET.getEditText();
        // Both inputs are configured with raw integer input-type flag values rather than named
        // constants; the transformation method on the next lines masks the password characters.
        mAccountET.setInputType(15);
        mPasswordET.setInputType(143);
        mPasswordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mAccountET.setHint(getString(R.string.input_telephone_tip));
        mPasswordET.setHint(getString(R.string.input_password_tip));
        mAccountET.setImeOptions(EditorInfo.IME_ACTION_NEXT);// 设置动作键为下一步
        mPasswordET.setImeOptions(EditorInfo.IME_ACTION_DONE);   // 设置动作键为完成

        mAccountET.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_content_text_size));
        mPasswordET.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_content_text_size));

        mAccountCET.setLeftTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_content_text_size));
        mPasswordCET.setLeftTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_content_text_size));

        // Applied identically to both fields so the left labels line up.
        mAccountCET.setTvLeftMargin(6, 20);
        mPasswordCET.setTvLeftMargin(6, 20);

        mVersionTV.setText(getString(R.string.version_listen, AppUtils.getAppVersionName(this)));

        mLoginKeyboardComponent = new LoginKeyboardComponent(this);
        // Both fields must be bound before setFocus points the keyboard at the account field.
        bindKeyBoard();

        setFocus();

        // Loads the fixed QR code image from the remote address in HBB_QRCODE into the QR image
        // view.
        InfinityImageLoader.share().displayUserImage(HBB_QRCODE, mQRCodeIV);

        initRegisterStyle();

        // 系统输入法切换按钮
        initSystemInputLogo();

        // 注册网络状态变化广播
        initNetworkReceiver();
    }

    private void setFocus() {
        mAccountET.setFocusable(true);
        mAccountET.requestFocus();

        mLoginKeyboardComponent.setView(mAccountET);
        mLoginKeyboardComponent.showKeyboard();
    }

    private void bindKeyBoard() {
        mLoginKeyboardComponent.bind(mAccountET);
        mLoginKeyboardComponent.bind(mPasswordET);
    }

    private void initRegisterStyle() {
        // 下划线
        mRegisterAccount.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 抗锯齿
        mRegisterAccount.getPaint().setAntiAlias(true);
    }

    private void initNetworkReceiver() {
        mNetworkStateReceiver = new NetworkStateReceiver();
        mNetworkStateReceiver.setOnNetworkStateListener(new NetworkStateReceiver.OnNetworkStateListener() {
            @Override
            public void onConnected(NetworkInfo networkInfo) {
                mIvNetwork.setImageResource(R.drawable.icon_login_network);
            }

            @Override
            public void onDisconnected() {
                mIvNetwork.setImageResource(R.drawable.global_network_error);
            }
        });
        // Registered here and unregistered in detachMvpView; the icon switches between connected
        // and error drawables on each connectivity broadcast.
        registerReceiver(mNetworkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 判读是否需要展示副屏广告机
     */
    private void showDifferentDisplay() {
        // Takes effect only when a presentation display exists and the API level is 23 or higher;
        // otherwise nothing happens and requestPermission in initData runs at once.
        Display displays = DisplayUtils.getPresentationDisplays(this);
        if (displays != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    //第一次进入应用才展示
                    if (Remember.getBoolean("isFirstInApp", true)) {
                        Remember.putBoolean("isFirstInApp", false);
                        showDisplayRequestPermissDialog();
                    }
                } else {
                    startDisplayService();
                }
            }
        }
    }

    /**
     * 判断服务是否开启
     */
    private boolean isServiceWork(Context context, String serviceName) {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at no more than 40 running services and matches by fully qualified class name; an
        // empty or null list counts as not running.
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(40);
        if (null == runningService || runningService.isEmpty()) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    private void stopDisplayService() {
        Intent intent = new Intent(this, DisplayService.class);
        stopService(intent);
    }

    private void startDisplayService() {
        // A running display service is stopped before being started again, so it always restarts
        // with the "data" extra of 0.
        if (isServiceWork(this, "com.ellalin.desktop.module.display.service.DisplayService")) {
            stopDisplayService();
        }

        Intent intent = new Intent(this, DisplayService.class);
        intent.putExtra("data", 0);
        startService(intent);
    }

    /**
     * 系统输入法切换按钮
     */
    private void initSystemInputLogo() {
        KeyboardStateHelper keyboardStateHelper = new KeyboardStateHelper(getWindow().getDecorView());

        keyboardStateHelper.addSoftKeyboardStateListener(new KeyboardStateHelper.KeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                // 在软键盘打开的时候执行
                if (!mLoginKeyboardComponent.isKeyboardUse()) {
                    mSystemInputCloseIV.setVisibility(View.VISIBLE);
                    drawSwitchIcon();
                } else if (!mLoginKeyboardComponent.isShow()) {
                    mSystemInputCloseIV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                // 在软键盘关闭的时候执行
                mSystemInputCloseIV.setVisibility(View.GONE);
                // Closing the system keyboard brings back the custom keyboard unless the custom
                // keyboard is already in use.
                if (mLoginKeyboardComponent != null && !mLoginKeyboardComponent.isKeyboardUse()) {
                    showLoginKeyboard();
                }
            }

            @Override
            public void onSoftKeyboardChange() {
                mSystemInputCloseIV.setVisibility(View.VISIBLE);
                drawSwitchIcon();
            }

            private void drawSwitchIcon() {
                // Posted so getHeight is read after layout. The top margin is the visible frame
                // height minus the button height, which puts the button just above the keyboard:
                // with r.top 0, r.bottom 600 and height 48, topMargin is 552.
                mSystemInputCloseIV.post(() -> {
                    Rect r = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mSystemInputCloseIV.getLayoutParams();
                    lp.topMargin = r.bottom - r.top - mSystemInputCloseIV.getHeight();
                    mSystemInputCloseIV.setLayoutParams(lp);
                });
            }
        });
    }

    /**
     * Non-null only when showDifferentDisplay opened the overlay tips dialog; initData checks it
     * to delay the permission request until that dialog is dismissed.
     */
    private DisplayPermissTipsDialog mDisplayPermissDialog;

    private void showDisplayRequestPermissDialog() {
        mDisplayPermissDialog = new DisplayPermissTipsDialog();
        // On dismissal the display check runs again, which starts the display service if overlay
        // permission was granted, and then permissions are requested.
        mDisplayPermissDialog.setOnDissplayTipsDismissListener(() -> {
            showDifferentDisplay();
            requestPermission();
        });
        mDisplayPermissDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void initData() {
        // The remembered password is read here but put into the password field only when
        // onLastLoginUser receives a user.
        isRememberPwd = Remember.getBoolean("IS_REMEMBER_USER", false);
        if (isRememberPwd) {
            mPassword = Remember.getString("UserPassword", "");
        }

        mPresenter = new RLLoginPresenter(this);
        mUserList = new ArrayList<>();
        // Created before initEvent attaches it to both fields and before onLastLoginUser swaps it
        // out during programmatic setText.
        mEditChangeListener = new OnEditChangeListener();

        // Has to run before the null check below, since it is what may create
        // mDisplayPermissDialog.
        showDifferentDisplay();

        if (mDisplayPermissDialog == null) {
            requestPermission();
        }

        // 断开所有蓝牙连接并释放资源
        releaseAllBluetoothDevice();

    }

    private void releaseAllBluetoothDevice() {
        // Drops any Bluetooth LE connections left open by a previous session, then releases
        // BleManager itself.
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
    }

    /**
     * 提示版本更新，只显示一次
     */
    private void showUpdateTips() {
        // Stored code defaults to 100. With a current version code of 105 the dialog shows and 105
        // is stored, so the next launch compares 105 > 105 and shows nothing.
        int oldVersion = Remember.getInt("version", 100);
        if (haveNewVersion(oldVersion)) {
            Remember.putInt("version", AppUtils.getAppVersionCode(this));
            new UpDateDialogFragment().show(getSupportFragmentManager(), UpDateDialogFragment.TAG);
        }
    }

    private boolean haveNewVersion(int oldVersion) {
        int newVersion = AppUtils.getAppVersionCode(this);
        return newVersion > oldVersion;
    }

    private static final int MUST_PERMISSION = 17;

    /**
     * 权限申请
     */
    private void requestPermission() {
        // When all permissions are already held, config, last user and update tip load at once;
        // otherwise they wait for the EasyPermissions callbacks below.
        if (EasyPermissions.hasPermissions(this, EXTRA_PERMISSION)) {
            // 已有所需权限
            String appVersionName = AppUtils.getAppVersionName(this);
            mPresenter.getConfig(appVersionName);
            mPresenter.getLastLoginUser();

            showUpdateTips();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_must), MUST_PERMISSION, EXTRA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // This path loads only the last user and the update tip; getConfig is requested only in
        // requestPermission's already-granted branch.
        mPresenter.getLastLoginUser();
        showUpdateTips();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Handled the same way as a grant, so the screen still fills in the last user when
        // permissions are refused.
        mPresenter.getLastLoginUser();
        showUpdateTips();
    }


    @Override
    public void initEvent() {

        mHeadIV.setOnClickListener(new OnMultipleClickListener(5, 500) {
            @Override
            public void onMultipleClick(View v) {
                // The avatar doubles as a multiple-click trigger for environment settings; an OK
                // result is handled in onActivityResult by rebuilding the presenter.
                goActivity4Result(ComEnvSettingActivity.class, REQUEST_CODE_SWITCH_ENV);
            }
        });

        mLoginBtn.setOnClickListener(v -> {
            // The button checks for empty fields first and free storage second; the keyboard's
            // login callback below performs the field check only.
            if (checkAccountPwd()) {
                if (checkFreeSpace()) {
                    KeyboardUtils.hideSoftInput(this);
                    showLoadingDialog();
                    mPresenter.getLoginUser(mAccount, mPassword);
                } else {
                    showCleanInternalStorageTip();
                }
            }
        });

        mPasswordCET.setOnVisualClickListener(new LeftClearEditText.OnVisualClickListener() {
            @Override
            public void onChangeView() {
                if (mLoginKeyboardComponent != null) {
                    // Changing the password field's visual state sends the custom keyboard's input
                    // to the password field.
                    mLoginKeyboardComponent.setView(mPasswordET);
                }
            }

            @Override
            public void onFocusLocation(MaxLengthEditText mle, int position) {
                mle.setSelection(position);
            }
        });

        mForgetTV.setOnClickListener(v -> {
            FpPasswordDialogFragment fragment = FpPasswordDialogFragment.newInstance();
            fragment.show(getSupportFragmentManager(), FpPasswordDialogFragment.TAG);
            // Dismissing the forgot-password dialog brings back the custom keyboard, which is
            // hidden while the dialog is open.
            fragment.setOnDismissListener(this::showLoginKeyboard);
            mLoginKeyboardComponent.hideKeyboard();
        });

        mAccountCET.setOnEditAnyChangeListener(mEditChangeListener);
        // Tapping empty background swaps the system keyboard for the custom one, because
        // shouldHideSoftInputWhenNotTouchEditText returns false.
        mRootView.setOnClickListener(v -> {
            // 隐藏系统键盘，显示自定义键盘
            KeyboardUtils.hideSoftInput(this);
            showLoginKeyboard();
        });
        mPasswordCET.setOnEditAnyChangeListener(mEditChangeListener);
        mRegisterAccount.setOnClickListener(view -> {
            mLoginKeyboardComponent.hideKeyboard();
            showRegisterNew(); // 注册招新
        });

        mLlRememberPwd.setOnClickListener(view -> {
            if (!isRememberPwd) {
                setRememberPwdStyle(true);
            } else {
                setRememberPwdStyle(false);
            }
        });

        // Opens the network diagnostics dialog with no fragment tag.
        mIvNetwork.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(this);
            NetworkCheckDialog networkCheckDialog = NetworkCheckDialog.newInstance();
            networkCheckDialog.show(getSupportFragmentManager(), null);
        });

        // 系统输入法收起按钮
        mSystemInputCloseIV.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(this);
            showLoginKeyboard();
        });

        // 登录键盘回调
        mLoginKeyboardComponent.setCallback(new LoginKeyboardComponent.KeyboardCallBack() {
            @Override
            public void next() {
                // The "next" key closes the recent-login drop-down, moves focus and keyboard input
                // to the password field, and puts the caret after any existing password.
                hideRecentLoginWindow();
                mPasswordET.requestFocus();
                mLoginKeyboardComponent.setView(mPasswordET);

                if (!TextUtils.isEmpty(mPassword)) {
                    mPasswordET.setSelection(mPassword.length());
                }
            }

            @Override
            public void login() {
                if (checkAccountPwd()) {
                    KeyboardUtils.hideSoftInput(RLLoginActivity.this);
                    showLoadingDialog();
                    mPresenter.getLoginUser(mAccount, mPassword);
                }
            }

            @Override
            public void showKeyBoard() {
                showSystemKeyboard();
            }
        });
    }

    private void showCleanInternalStorageTip() {
        new TipsDialog.Builder(this)
                .setTips(R.string.short_internal_Storage_tip)
                .setNegativeButton(getString(R.string.i_know), Dialog::dismiss)
                .setPositiveButton(getString(R.string.clean_data), dialog -> {
                    // Opens the system storage settings so the user can free space; nothing in
                    // onActivityResult handles this request code.
                    goActivity4Result(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS), REQUEST_CODE_STORAGE_SETTINGS);
                })
                .create().show();
    }

    private void showSystemKeyboard() {
        if (mLoginKeyboardComponent != null) {
            // Called for both fields so either one will use the system keyboard, whichever has
            // focus.
            mLoginKeyboardComponent.showSysKeyboard(this, mAccountET);
            mLoginKeyboardComponent.showSysKeyboard(this, mPasswordET);
        }
    }

    private void showLoginKeyboard() {
        if (mLoginKeyboardComponent != null) {
            mLoginKeyboardComponent.showKeyboard();
            // reUse is called after showKeyboard to mark the custom keyboard as in use again,
            // which the soft-keyboard listener reads through isKeyboardUse.
            mLoginKeyboardComponent.reUse();
        }
    }

    // 判断存储空间是否过小
    private boolean checkFreeSpace() {
        long freeSize = InternalStorageUtils.getFreeSize();
        Logger.w(String.valueOf(freeSize));
        // Same 500 MiB threshold as MINI_SIZE: 524,288,000 bytes free passes, one byte less fails.
        return freeSize >= 50 * 1024 * 1024 * 10L;
    }

    private boolean checkAccountPwd() {
        boolean isNotEmpty = false;
        // The account is checked first, so with both fields empty only the phone prompt is shown.
        if (TextUtils.isEmpty(mAccount)) {
            toastShort(R.string.please_input_phone);
        } else if (TextUtils.isEmpty(mPassword)) {
            toastShort(R.string.please_input_password);
        } else {
            isNotEmpty = true;
        }
        return isNotEmpty;
    }

    // 设置记住密码状态
    private void setRememberPwdStyle(boolean isRememberPwd) {
        if (isRememberPwd) { // 记住密码
            this.isRememberPwd = true;
            mIvRememberPwd.setImageResource(R.drawable.remember_pwd);

        } else { // 不记住密码
            this.isRememberPwd = false;
            mIvRememberPwd.setImageResource(R.drawable.bg_remember_pwd);
        }
    }

    // 注册招新
    private void showRegisterNew() {
        RLNewDialogFragment fragment = RLNewDialogFragment.newInstance();
        fragment.show(getSupportFragmentManager(), RLNewDialogFragment.TAG);
        fragment.setOnDismissListener(this::showLoginKeyboard);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SWITCH_ENV) {
                mPresenter = new RLLoginPresenter(this);
            }
        }
    }


    /**
     * 根据用户的输入重置记住密码状态并查询用户
     */
    private void setStatus() {
        // Any account edit clears the remember-password check. An empty account asks for a single
        // user, and a non-empty one asks for matching recent users to fill the drop-down.
        if (mAccount.length() == 0) {
            setRememberPwdStyle(false);
            mPresenter.getLoginUser(mAccount);
        } else {
            setRememberPwdStyle(false);
            mPresenter.getLoginUserList(mAccount);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two Back presses within 2000 ms close every activity in the stack: a press at 10,000
            // ms toasts, and a second at 11,500 ms (1,500 ms later) exits. Back is always consumed
            // here.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                toastShort(R.string.click_again_to_exit);
                mExitTime = System.currentTimeMillis();
            } else {
                mStackManager.removeAllActivity();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLastLoginUser(User user) {
        if (user != null) {
            mAccount = user.getPhone();
            // The listener is detached around setText so filling in the saved phone does not clear
            // the password or start a user lookup.
            mAccountCET.setOnEditAnyChangeListener(null);
            mAccountET.setText(mAccount);
            mAccountCET.setOnEditAnyChangeListener(mEditChangeListener);

            Log.e(TAG, "user_phone: " + mAccount);

            // The saved password is applied only when remember-password was on at startup, again
            // with the listener detached.
            if (isRememberPwd) {
                mPasswordCET.setOnEditAnyChangeListener(null);
                mPasswordET.setText(mPassword);
                mPasswordCET.setOnEditAnyChangeListener(mEditChangeListener);
                setRememberPwdStyle(true);
            } else {
                setRememberPwdStyle(false);
            }
            InfinityImageLoader.share().displayUserImage(user.getHeadImg(), mHeadIV, R.drawable.login_logo);
        } else {
            mHeadIV.setImageResource(R.drawable.login_logo);
        }
    }

    @Override
    public void showExpireTips(String content, LoginEntity loginEntity) {
        // Shows a single OK button; pressing it reports to the presenter that the notice for this
        // LoginEntity was read.
        new TipsDialog.Builder(this)
                .setTips(content)
                .setShowOnlyOk(true)
                .setOkTitle(getString(R.string.i_know))
                .setPositiveButton(dialog -> mPresenter.readExpireTips(loginEntity))
                .create().show();
    }

    @Override
    public void onLoginUser(List<User> user) {
        // 缓存记住密码状态
        Remember.putBoolean("IS_REMEMBER_USER", isRememberPwd);
        // Only a list of exactly one enterprise logs in here, with the typed phone and password
        // copied onto that user. Any other size, zero included, goes to enterprise selection, and
        // the loading dialog is closed first.
        if (user.size() == ONLY_ONE_ENT) { // 不显示企业选择页
            User loginUser = user.get(0);
            // 带入输入的账号和密码
            loginUser.setPhone(mAccount);
            loginUser.setPWD(mPassword);

            mPresenter.login(loginUser);
        } else { // 2或以上的企业，进入企业选择
            dismissLoadingDialog();
            goEntSelect(user);
        }
    }

    @Override
    public void onLoginSuccess() {
        dismissLoadingDialog();
        goHome();
    }

    @Override
    public void onLoginFailed(int code, String errorMsg) {
        dismissLoadingDialog();
        showErrorToast(code, errorMsg);
    }

    @Override
    public void onLoginUserList(List<User> user) {
        // An empty or null result empties the shared list and hides the drop-down; otherwise the
        // list is replaced in place and the drop-down is shown.
        if (user == null || user.isEmpty()) {
            mUserList.clear();
            hideRecentLoginWindow();
        } else {
            mUserList.clear();
            mUserList.addAll(user);
            showRecentLoginWindow();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere closes the drop-down before normal dispatch; a tap on one of its
        // items still reaches the popup, which has its own window.
        hideRecentLoginWindow();
        return super.dispatchTouchEvent(ev);
    }

    private void hideRecentLoginWindow() {
        if (mUserLoginWindow != null) {
            // The window gets the current list before it is dismissed, so its adapter matches
            // mUserList the next time it opens.
            mUserLoginWindow.notifyAndSetData(mUserList);
            mUserLoginWindow.dismiss();
        }
        mAccountCET.setBackgroundResource(R.drawable.button_radius_white);
    }

    private void showRecentLoginWindow() {
        if (mIsLoadingComplete) {
            if (mUserLoginWindow == null) {
                createRecentLoginWindow();
            }
            mUserLoginWindow.notifyAndSetData(mUserList);
            mUserLoginWindow.showAsDropDown(mAccountCET, 0, -2);
            // While the drop-down is open the account field uses a background rounded only at the
            // top, so the two look joined; each dismissal path sets the fully rounded one back.
            mAccountCET.setBackgroundResource(R.drawable.button_radius_top_white);
        }
    }

    private static final int REQUEST_CODE_SWITCH_ENV = 1;
    private static final int REQUEST_CODE_STORAGE_SETTINGS = 2;

    private void createRecentLoginWindow() {
        mUserLoginWindow = new RecentLoginPopupWindow(this, mUserList);
        mUserLoginWindow.setOnRecentLoginItemListener(data -> {
            // Choosing a recent user clears remember-password, fills in the account without
            // starting a lookup, loads that user's avatar, and moves both focus and the custom
            // keyboard to the password field.
            setRememberPwdStyle(false);

            mAccount = data.getPhone();
            mAccountCET.setOnEditAnyChangeListener(null);
            mAccountET.setText(data.getPhone());
            mAccountCET.setOnEditAnyChangeListener(mEditChangeListener);
            Log.e(TAG, "user.getPhone(): " + data.getPhone());
            mPasswordET.requestFocus();

            InfinityImageLoader.share().displayUserImage(data.getHeadImg(), mHeadIV);
            mAccountCET.setBackgroundResource(R.drawable.button_radius_white);
            mUserLoginWindow.dismiss();

            KeyboardUtils.hideSoftInput(this);
            mLoginKeyboardComponent.setView(mPasswordET);
        });
        mUserLoginWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAccountCET.setBackgroundResource(R.drawable.button_radius_white);
            }
        });
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.login_bg), 0);
    }

    @Override
    protected boolean enableNavigationBar() {
        return true;
    }

    @Override
    protected boolean shouldHideSoftInputWhenNotTouchEditText() {
        // Returns false so touches outside the edit fields do not close the keyboard
        // automatically; the root view's click listener handles that instead.
        return false;
    }


    private OnEditChangeListener mEditChangeListener;

    private class OnEditChangeListener implements LeftClearEditText.OnEditAnyChangeListener {
        @Override
        public void onChange(View v, String s) {
            // Both texts are re-read and trimmed on every change to either field, so mAccount and
            // mPassword always reflect the visible input.
            mAccount = mAccountET.getText().toString().trim();
            mPassword = mPasswordET.getText().toString().trim();

            Log.e(TAG, "mAccount" + mAccount);
            if (!TextUtils.isEmpty(mAccount)) {
                mAccountET.setSelection(mAccount.length());
            }

            // Editing the account while it has focus clears any password, including one filled
            // from memory, and reruns the user lookup through setStatus.
            if (mAccountET.isFocused()) { // 监听焦点
                if (mPassword.length() > 0) {
                    mPassword = "";
                    mPasswordET.setText(mPassword);
                }
                setStatus();
            }

            if (TextUtils.isEmpty(mAccount) && mUserLoginWindow != null) {
                mUserLoginWindow.dismiss();
            }
        }

        @Override
        public void onFocus(View v, boolean hasFocus) {
            // Moving focus into the password field looks up the login user for the current
            // account.
            if (mPasswordET.isFocused()) {
                mPresenter.getLoginUser(mAccount);
            }
        }
    }

    private void goEntSelect(List<User> user) {
        Intent intent = new Intent(RLLoginActivity.this, RLLoginEntSelectActivity.class);
        // Passes the enterprise list together with the typed phone ("data1") and password
        // ("data2") so the selection screen can finish the login.
        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) user);
        intent.putExtra("data1", mAccount);
        intent.putExtra("data2", mPassword);
        goActivity(intent);
    }

    private void goHome() {
        // This screen finishes before the home activity opens, so Back from home does not come
        // back to login.
        finish();
        goActivity(PosHomeActivity.class);
    }

    @Override
    public void detachMvpView() {
        // Undoes the registration from initNetworkReceiver and releases the keyboard's view before
        // detaching the presenter.
        unregisterReceiver(mNetworkStateReceiver);
        mLoginKeyboardComponent.removeView();
        mPresenter.detachView();
    }

}
