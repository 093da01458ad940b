/*
 * Fragment base whose subclasses detach their MVP view in onDestroy, before BaseFragment's own
 * onDestroy runs.
 */
package com.ellalin.android.componentlib.ui.mvp;

import com.ellalin.android.componentlib.ui.BaseFragment;

public abstract class BaseMvpFragment extends BaseFragment {

    public abstract void detachMvpView();

    @Override
    public void onDestroy() {
        detachMvpView();
        super.onDestroy();
    }
}
