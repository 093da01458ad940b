/*
 * Activity base whose subclasses detach their MVP view in onDestroy, before BaseActivity's own
 * onDestroy runs.
 */
package com.ellalin.android.componentlib.ui.mvp;

import com.ellalin.android.componentlib.ui.BaseActivity;

public abstract class BaseMvpActivity extends BaseActivity {

    public abstract void detachMvpView();

    @Override
    protected void onDestroy() {
        detachMvpView();
        super.onDestroy();
    }
}
