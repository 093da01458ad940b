/*
 * Lets the user switch the app between test and production servers. initData builds a two-row list
 * and checks the row that matches the current EnvVar debug flag. Tapping a row writes the flag to
 * EnvVar and GlobalVariables, empties the stored server values, and restarts the app after a short
 * delay so startup runs again with the new setting.
 */
package com.ellalin.desktop.module.login.ui.env;

import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.EnvVar;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Env;

import java.util.ArrayList;
import java.util.List;

/**
 * 环境配置页面
 * 选择运行环境:测试,生产
 */
public class ComEnvSettingActivity extends BaseActivity {

    /**
     * These type codes also serve as list positions, because initData adds the debug entry first
     * and the release entry second.
     */
    private static final int DEBUG = 0;
    private static final int RELEASE = 1;
    private CommonTopBar mHeader;
    private ListView mEnvLV;
    private List<Env> mEnvList;
    private ComEnvSelectAdapter mComEnvSelectAdapter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_common_env_setting);
    }

    @Override
    public void initView() {
        mHeader = getView(R.id.header);
        mEnvLV = getView(R.id.lv_env);

        mHeader.setTopbarTitle(R.string.switch_env);
        mHeader.setReturnBeforLevelVisibility(false);
        mHeader.setAfterActionVisibility(false);
    }

    @Override
    public void initData() {
        mEnvList = new ArrayList<>();
        mComEnvSelectAdapter = new ComEnvSelectAdapter(this, mEnvList, R.layout.item_text_select);
        mEnvLV.setAdapter(mComEnvSelectAdapter);
        Env debugEnv = new Env(DEBUG, getString(R.string.test));
        Env releaseEnv = new Env(RELEASE, getString(R.string.release));
        mEnvList.add(debugEnv);
        mEnvList.add(releaseEnv);
        // Relies on DEBUG and RELEASE matching the rows' positions.
        int selectPosition = EnvVar.share().isDebug() ? DEBUG : RELEASE;
        mComEnvSelectAdapter.setSelectPosition(selectPosition);
        mComEnvSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public void initEvent() {
        mHeader.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComEnvSettingActivity.this.finish();
            }
        });

        mEnvLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Env env = mComEnvSelectAdapter.getItem(position);
                // Any type other than DEBUG is treated as release.
                boolean isDebug = env.getType() == DEBUG;
                EnvVar.share().setDebug(isDebug);
                GlobalVariables.share().setDebug(isDebug);
                // Both stored server entries are emptied, so the restarted process finds no server
                // values saved under the previous environment.
                Remember.putString("debug_data_server", "");
                Remember.putString("data_server", "");
                toastShort("应用正在重启");
                // The restart runs 750 ms later on the header view's message queue, after the
                // toast call.
                mHeader.postDelayed(() -> restartApplication(), 750);
            }
        });
    }


    private void restartApplication() {
        logDebug("重启应用,重新初始化Application");
        // The launch intent with FLAG_ACTIVITY_CLEAR_TOP starts the entry activity. Killing the
        // current process then forces the Application to initialise again, as the log line states.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        Process.killProcess(Process.myPid());
    }

}
