/*
 * Shows the installed app version, checks the server for a newer release, and lets the user open
 * an update dialog or one of two web pages. afterCreate binds the views, then initData sets the
 * version label and starts the request through fetchData, and only then attaches the click
 * handlers. The request's success callback stores the first returned AppInfo in mAppInfo and sets
 * isNewVersion. The update row's click handler reads isNewVersion, so until a response arrives a
 * tap shows the latest-version toast.
 */
package com.ellalin.desktop.module.setting.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.login.bean.AppInfo;
import com.ellalin.desktop.module.setting.apiservice.SettingApiService;
import com.ellalin.desktop.module.setting.ui.activity.WebViewActivity;
import com.ellalin.desktop.module.setting.ui.dialog.UpdateDialog;
import com.ellalin.utils.android.AppUtils;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.List;

public class AboutUsFragment extends BaseFragment {

    private static final String CHOOSE_UPDATE = "0";

    private AppInfo mAppInfo;

    private TextView tvAppInfo;
    private TextView tvVersionCode;
    private View viewPoint;

    private SettingApiService settingApiService;

    private LinearLayout llGetNewApk;

    /**
     * Set only in showUpdateTips and false by default, so the update dialog cannot open before
     * mAppInfo has been filled.
     */
    private boolean isNewVersion;

    private TextView tvHelp;
    private TextView tvOfficial;


    private static final String HBB_OFFICIAL_URL = "http://www.vendor.example/";
    private static final String HBB_YUN_SCHOOL_URL = "http://m.vendor.example/School#/pages/detail/detail?ProjectID=937619365&CourseID=SPC567043909";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_us;
    }

    /**
     * 所有初始化执行完毕
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEven();
    }


    private void initView() {
        tvAppInfo = getView(R.id.tv_app_info);
        tvVersionCode = getView(R.id.tv_version_code);
        viewPoint = getView(R.id.view_setting_point);
        llGetNewApk = getView(R.id.ll_get_new_apk);

        tvHelp = getView(R.id.tv_help);
        tvOfficial = getView(R.id.tv_official);

    }

    private void initData() {
        // Must be created before fetchData runs below, because loadNewVersion uses it at once.
        settingApiService = new SettingApiService();

        String version = AppUtils.getAppVersionName(mContext);
        tvAppInfo.setText(getString(R.string.app_version_info_x, version));
        fetchData();
    }

    private void initEven() {
        llGetNewApk.setOnClickListener(v -> {
            if (isNewVersion) {
                showUpdateDialog();
            } else {
                showErrorToast(getString(R.string.last_version));
            }
        });

        //帮助
        tvHelp.setOnClickListener(v -> startWebViewActivity(HBB_YUN_SCHOOL_URL, getString(R.string.help_title)));
        //官网
        tvOfficial.setOnClickListener(v -> startWebViewActivity(HBB_OFFICIAL_URL, getString(R.string.official_title)));

    }

    /**
     * Passes the URL under the key data and the title under data1, and starts the activity from
     * mContext rather than from the fragment.
     */
    private void startWebViewActivity(String url, String title) {
        Intent intent = new Intent();
        intent.putExtra("data", url);
        intent.putExtra("data1", title);
        intent.setClass(mContext, WebViewActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        loadNewVersion();
    }

    private void loadNewVersion() {
        settingApiService.requestAppUpdateGet(new OnWebResponseListener() {
            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                showError(code, msg);
            }

            @Override
            public void success(final String result) {
                super.success(result);
                // The anonymous TypeToken subclass keeps the full nested generic type, so Gson can
                // build the Result, DataTable1 and AppInfo objects from the JSON.
                Type type = new TypeToken<Result<DataTable1<AppInfo>>>() {
                }.getType();
                Result<DataTable1<AppInfo>> res = GsonUtils.fromJson(result, type);
                DataTable1<AppInfo> dataTable = res.getData();

                List<AppInfo> appInfos = dataTable.getTable1();
                // Only the first row is used. A null or empty table leaves mAppInfo, the dot and
                // the version label as they were.
                if (appInfos != null && !appInfos.isEmpty()) {
                    mAppInfo = appInfos.get(0);
                    showUpdateTips();
                }
            }
        });
    }

    private void showUpdateTips() {
        // Any exception is printed and swallowed. One thrown from haveNewVersion leaves
        // isNewVersion and the dot unchanged, while one from the label update comes after both are
        // set.
        try {
            isNewVersion = haveNewVersion();
            if (isNewVersion) {
                viewPoint.setVisibility(View.VISIBLE);
            } else {
                viewPoint.setVisibility(View.GONE);
            }

            tvVersionCode.setText(mAppInfo.getLatestAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean haveNewVersion() {
        String newVersion = mAppInfo.getLatestAppVersion();
        String version = AppUtils.getAppVersionName(mContext);
        // True only when both names are non-empty and the server's name sorts after the installed
        // one, comparing dot-separated numeric parts by value.
        return !TextUtils.isEmpty(newVersion) && !TextUtils.isEmpty(version) && compareVersionNames(newVersion, version) > 0;
    }

    /**
     * Returns negative, zero or positive, like compareTo. Missing parts count as 0, so 1.2 and
     * 1.2.0 are equal. All-digit parts compare as BigInteger, so 1.10 is newer than 1.9 because 10
     * > 9, and long digit runs cannot overflow. If either part has other characters, the two
     * strings compare lexicographically, so 2a against 10 is positive because '2' sorts after '1'.
     */
    private static int compareVersionNames(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c = x.matches("\\d+") && y.matches("\\d+")
                    ? new BigInteger(x).compareTo(new BigInteger(y)) : x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }


    private void showUpdateDialog() {
        // Overwrites the server-sent upgrade strategy on the shared mAppInfo with CHOOSE_UPDATE,
        // so this dialog and every later one from this screen get that value.
        mAppInfo.setAppUpgradeStrategy(CHOOSE_UPDATE);
        new UpdateDialog(mAppInfo).show(getFragmentManager(), getTag());
    }

}
