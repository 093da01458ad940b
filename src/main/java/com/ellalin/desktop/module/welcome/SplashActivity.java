/*
 * Launch screen that shows the splash layout, sets up the app language through LanguageHelper,
 * then calls goActivity with RLLoginActivity; it has no view or event setup of its own.
 */
package com.ellalin.desktop.module.welcome;

import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.language.LanguageHelper;
import com.ellalin.desktop.module.login.ui.login.RLLoginActivity;

public class SplashActivity extends BaseActivity {

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        LanguageHelper.setupLanguage(this);

        goActivity(RLLoginActivity.class);
    }

    @Override
    public void initEvent() {
    }

}
