/*
 * Fragment variant whose onDestroy calls detachMvpView before running the base class teardown.
 */
package com.ellalin.android.componentlib.ui;

public abstract class BaseMvpDialogFragment extends BaseDialogFragment {

    public abstract void detachMvpView();

    @Override
    public void onDestroy() {
        detachMvpView();
        super.onDestroy();
    }
}
