/*
 * Runs a network check dialog: on creation it shows the connection type and, for Wi-Fi or mobile,
 * the signal strength, and the button starts a check chain. For Ethernet or Wi-Fi the chain pings
 * the LAN first, then the internet; for other types it pings the internet only. Each success
 * starts the next step, and an internet success ends in a speed-test download whose throughput
 * drives the dashboard. Every path ends in resetStartNetworkCheckButton: a ping failure, the
 * stream finishing or failing, or a delayed handler message that stops a download still running
 * after 15 seconds. NetworkPingHelper posts its callbacks to the UI thread, so the views are only
 * touched there.
 */
package com.ellalin.desktop.module.common.dialog.networkcheck;

import android.Manifest;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.ellalin.android.common.permission.EasyPermissions;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.common.oss.OSSDownloader;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.networktools.NetworkTools;
import com.ellalin.android.networktools.state.NetworkStateTools;
import com.ellalin.android.widget.dashboard.NetSpeedDashboardView;
import com.ellalin.android.widget.qmui.roundwidget.QMUIRoundButton;
import com.ellalin.desktop.R;
import com.ellalin.oss.OnDownloadObjectCallBack;
import com.lzy.okgo.model.Progress;

import java.io.InputStream;
import java.util.List;

/**
 * DES:网络检查对话框。
 */
public class NetworkCheckDialog extends BaseDialogFragment implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "NetworkCheckDialog";
    /**
     * Object key downloaded for the speed test; its size is never checked here, and the test ends
     * when the stream ends or the reset delay fires.
     */
    private static final String OSS_PATH_SPEED_TEST = "hbb/App/Android/WMS.zip";
    private static final int PERMISSION_REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;
    private static final int MSG_RESET_CHECK = 1;
    /**
     * 15 * 1000 = 15000 ms, the delay before the reset message stops a running speed download and
     * re-enables the button.
     */
    private static final int TIME_RESET_NETWORK_CHECK = 15 * 1000;

    private NetworkPingHelper mNetworkPingHelper;

    /**
     * 网络连接类型
     */
    private TextView mTvNetworkType;
    /**
     * 信号强度
     */
    private TextView mTvSignalStrength;
    /**
     * 信号强度布局
     */
    private View mViewSignalStrength;
    /**
     * LAN 连接
     */
    private TextView mTvLANLink;
    /**
     * LAN 连接布局
     */
    private View mViewLanLink;
    /**
     * 互联网连接
     */
    private TextView mTvInternetLink;
    /**
     * 网速刻度盘
     */
    private NetSpeedDashboardView mDashboardView;
    private QMUIRoundButton mBtnStartCheck;
    private View mProgressBar;
    /**
     * Created in initData and used by onDestroy and the reset handler, so it must exist before
     * either of them runs.
     */
    private ProgressCalculation mProgressCalculation;
    /**
     * Main-looper handler carrying MSG_RESET_CHECK, the timeout of the speed test.
     */
    private Handler mResetCheckHandler;

    /**
     * 新建实例
     *
     * @return 实例
     */
    public static NetworkCheckDialog newInstance() {
        // No arguments are read; the bundle stays empty.
        Bundle bundle = new Bundle();
        NetworkCheckDialog fragment = new NetworkCheckDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Resources resources = getResources();
        int width = resources.getDimensionPixelOffset(R.dimen.dialog_width_network_check);
        int height = resources.getDimensionPixelOffset(R.dimen.dialog_height_network_check);
        setDialog(width, height);

        // initView must come first, because initData calls initByNetWorkType, which writes into
        // the views it looks up.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvNetworkType = getView(R.id.tv_network_type);
        mViewSignalStrength = getView(R.id.view_signal_strength);
        mTvSignalStrength = getView(R.id.tv_signal_strength);

        mViewLanLink = getView(R.id.view_lan_link);
        mTvLANLink = getView(R.id.tv_lan_link);
        mTvInternetLink = getView(R.id.tv_internet_link);

        mDashboardView = getView(R.id.dashboard_view);

        mBtnStartCheck = getView(R.id.btn_start_check);
        mProgressBar = getView(R.id.progress_bar);

        TextView tvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        tvTitle.setText(getString(R.string.network_check));
    }

    private void initData() {
        mProgressCalculation = new ProgressCalculation();
        mNetworkPingHelper = new NetworkPingHelper(mContext);
        // Bound to the main looper so the reset can touch views. It ignores msg.what, but only
        // MSG_RESET_CHECK is ever sent.
        mResetCheckHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cancelDownloadRequest();
                resetStartNetworkCheckButton();
            }
        };
        // Fills the status rows at once, before the user presses the button.
        initByNetWorkType();
    }

    private void initEvent() {
        getView(R.id.iv_close).setOnClickListener(view -> dismiss());
        mBtnStartCheck.setOnClickListener(view -> checkNetwork());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this dialog.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the location request made by initByMobileStyle uses code 1, and granting it fills
        // in the mobile signal text that was skipped earlier.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_ACCESS_COARSE_LOCATION:
                showMobileSignalStrength();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denial only shows a toast; the signal text is left unfilled.
        toast(R.string.please_open_permission);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the stream read and drops a pending reset, so the handler does not touch views
        // after the dialog is destroyed.
        cancelDownloadRequest();
        mResetCheckHandler.removeMessages(MSG_RESET_CHECK);
    }

    /**
     * 根据网络类型初始化界面。
     */
    public void initByNetWorkType() {
        // Type names are compared case-insensitively. "No network" is chosen only when the name
        // matches none of the three types and isNetworkConnected is false, so a connected network
        // of another type shows as unknown. For example, "wifi" selects the Wi-Fi style.
        String networkTypeName = NetworkTools.getNetworkTypeName(mContext);
        if ("Ethernet".equalsIgnoreCase(networkTypeName)) {
            initByEthernetStyle();
        } else if ("WIFI".equalsIgnoreCase(networkTypeName)) {
            initByWiFiStyle();
        } else if ("MOBILE".equalsIgnoreCase(networkTypeName)) {
            initByMobileStyle();
        } else if (!NetworkTools.isNetworkConnected(mContext)) {
            initByNoNetworkStyle();
        } else {
            initByUnknownStyle();
        }
    }

    private void initByEthernetStyle() {
        mTvNetworkType.setText(R.string.ethernet);
        // Ethernet has no signal value, so the row is hidden.
        mViewSignalStrength.setVisibility(View.GONE);
        mViewLanLink.setVisibility(View.VISIBLE);
    }

    private void initByWiFiStyle() {
        // RSSI is read again each time the layout is refreshed, including at the start of every
        // check.
        showWifiSignalStrength();
        mTvNetworkType.setText("Wi-Fi");
        mViewSignalStrength.setVisibility(View.VISIBLE);
        mViewLanLink.setVisibility(View.VISIBLE);
    }

    private void initByMobileStyle() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        // Without coarse location the request is asynchronous. The row is still shown below, and
        // its text is filled by onPermissionsGranted once the user allows it.
        if (EasyPermissions.hasPermissions(mContext, permissions)) {
            showMobileSignalStrength();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_request_location),
                    PERMISSION_REQUEST_CODE_ACCESS_COARSE_LOCATION, permissions);
        }
        mTvNetworkType.setText("MOBILE");
        mViewSignalStrength.setVisibility(View.VISIBLE);
        // The LAN row is hidden here, matching checkNetwork, which skips the LAN ping for types
        // other than Ethernet and Wi-Fi.
        mViewLanLink.setVisibility(View.GONE);
    }

    private void initByNoNetworkStyle() {
        mTvNetworkType.setText(getString(R.string.no_network));
        mViewSignalStrength.setVisibility(View.GONE);
        mViewLanLink.setVisibility(View.VISIBLE);
        // With no network both link rows turn red and the dashboard drops to 0.
        showLANLink(false);
        showInternetLink(false);
        mDashboardView.setValue(0);
    }

    private void initByUnknownStyle() {
        mTvNetworkType.setText(R.string.unknown);
        mViewSignalStrength.setVisibility(View.GONE);
        mViewLanLink.setVisibility(View.VISIBLE);
    }

    private void showLANLink(boolean isConnected) {
        // true gives the "normal" text in green, and false gives "not connected" in red;
        // showInternetLink uses the same mapping.
        int textId = isConnected ? R.string.normal : R.string.not_connected;
        mTvLANLink.setText(textId);

        int colorId = isConnected ? R.color.green_4EB420 : R.color.red_F74D61;
        mTvLANLink.setTextColor(ContextCompat.getColor(mContext, colorId));
    }

    private void showInternetLink(boolean isConnected) {
        int textId = isConnected ? R.string.normal : R.string.not_connected;
        mTvInternetLink.setText(textId);

        int colorId = isConnected ? R.color.green_4EB420 : R.color.red_F74D61;
        mTvInternetLink.setTextColor(ContextCompat.getColor(mContext, colorId));
    }

    private void showWifiSignalStrength() {
        int rssi = NetworkStateTools.getWifiRssi(mContext);
        // Levels above 66 are strong, 34 to 66 good, and the rest poor. For example, level 50
        // gives "good" in green.
        int level = NetworkStateTools.getWifiLevel(rssi, 100);
        int textId;
        int colorId;
        if (level > 66) {
            textId = R.string.strong;
            colorId = R.color.green_4EB420;
        } else if (level > 33) {
            textId = R.string.good;
            colorId = R.color.green_4EB420;
        } else {
            textId = R.string.poor;
            colorId = R.color.red_F74D61;
        }
        String signalStrength = getString(textId);
        // The rssi is printed as its absolute value after a minus sign, so -55 shows as
        // "(-55dBm)".
        mTvSignalStrength.setText(String.format("%1$s (-%2$sdBm)", signalStrength, Math.abs(rssi)));
        mTvSignalStrength.setTextColor(ContextCompat.getColor(mContext, colorId));
    }

    private void showMobileSignalStrength() {
        int dbm = NetworkStateTools.getMobileDbm(mContext);
        int level = NetworkStateTools.getMobileLevel(mContext);
        @StringRes int textId;
        @ColorRes int colorId;
        // Level 3 or more is strong (green), 2 is good (green), and anything lower is poor (red).
        if (level >= 3) {
            textId = R.string.strong;
            colorId = R.color.green_4EB420;
        } else if (level >= 2) {
            textId = R.string.good;
            colorId = R.color.green_4EB420;
        } else {
            textId = R.string.poor;
            colorId = R.color.red_F74D61;
        }

        mTvSignalStrength.setText(String.format("%1$s (-%2$sdBm)", getString(textId), dbm));
        mTvSignalStrength.setTextColor(ContextCompat.getColor(mContext, colorId));
    }

    private void showNetworkCheckLoading() {
        // Blanking the text and disabling the button prevents a second check while one runs;
        // resetStartNetworkCheckButton undoes all three steps.
        mBtnStartCheck.setText("");
        mBtnStartCheck.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 开始网络检测。
     */
    private void checkNetwork() {

        // Refreshes the rows first, so a network change since the dialog opened is reflected
        // before the pings.
        initByNetWorkType();

        showNetworkCheckLoading();
        String networkTypeName = NetworkTools.getNetworkTypeName(mContext);
        // The type is read again here. For example, MOBILE skips the LAN ping and goes straight to
        // the internet ping.
        if ("Ethernet".equalsIgnoreCase(networkTypeName)
                || "WIFI".equalsIgnoreCase(networkTypeName)) {
            pingLAN();
        } else {
            pingInternet();
        }
    }

    private void resetStartNetworkCheckButton() {
        // The common end state of every check path, so the button always returns as "check again".
        mBtnStartCheck.setEnabled(true);
        mBtnStartCheck.setText(getString(R.string.check_again));
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    private void pingLAN() {
        // A LAN success chains into the internet ping, and a failure ends the check at this step.
        mNetworkPingHelper.pingLAN(new OnResponseListener() {
            @Override
            public void success(String msg) {
                showLANLink(true);
                pingInternet();
            }

            @Override
            public void error(int code, String message) {
                showLANLink(false);
                resetStartNetworkCheckButton();
            }
        });
    }

    private void pingInternet() {
        // An internet success moves on to the speed test, which is the last step of the chain.
        mNetworkPingHelper.pingInternet(new OnResponseListener() {

            @Override
            public void success(String msg) {
                showInternetLink(true);
                startNetSpeed();
            }

            @Override
            public void error(int code, String message) {
                showInternetLink(false);
                resetStartNetworkCheckButton();
            }
        });
    }

    private void startNetSpeed() {
        // Stops any earlier read before a new download; ProgressCalculation.start clears the flag
        // again for the new stream.
        cancelDownloadRequest();
        // 避免网络请求超时。
        mResetCheckHandler.sendEmptyMessageDelayed(MSG_RESET_CHECK, TIME_RESET_NETWORK_CHECK);
        OSSDownloader.getInstance().asyncSystemDownload(OSS_PATH_SPEED_TEST, new OnDownloadObjectCallBack() {
            @Override

            public void onSuccess(InputStream inputStream, long length) {

                mProgressCalculation.start(inputStream, length, new ProgressCalculation.OnProgressCallback() {

                    @Override
                    public void onProgress(Progress progress) {
                        // progress.speed is truncated to int for the dashboard; the two boolean
                        // arguments are passed as they stand.
                        mDashboardView.setValue((int) progress.speed, true, false);
                    }

                    @Override
                    public void onSuccess() {
                        // Removing the pending reset keeps it from firing after the check has
                        // already finished.
                        mResetCheckHandler.removeMessages(MSG_RESET_CHECK);
                        resetStartNetworkCheckButton();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // A read failure ends the check the same way as a completed read.
                        onSuccess();
                    }
                });
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException
                    , ServiceException serviceException) {

                final String errorMessage;
                // The client exception is reported first if both are present. The toast is posted
                // to the UI thread, and on this path the button comes back only when the reset
                // message fires.
                if (clientException != null) {
                    errorMessage = "ClientException=" + clientException.getMessage();
                } else if (serviceException != null) {
                    errorMessage = "ServiceException=" + serviceException.getMessage();
                } else {
                    errorMessage = getString(R.string.exception_error);
                }
                runOnUiThread(() -> toast(errorMessage));
            }
        });
    }

    private void cancelDownloadRequest() {
        // Only raises the flag; the read loop stops after its current read returns.
        mProgressCalculation.interruptDownload();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_network_check;
    }
}
