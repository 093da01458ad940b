/*
 * Operations a presenter may invoke on its view: access to the Android Context, error reporting,
 * loading dialogs, switching the page among loading, content, empty and error states, and toasts
 * by text or by string resource id.
 */
package com.ellalin.android.componentlib.ui.mvp.viewfeature;

import android.content.Context;

public interface ViewFeature {
    Context getContext();

    void handleError(int errorCode, String errorMsg);

    void showError(int code, String errMsg);

    void showErrorToast(int code, String errMsg);

    void showErrorToast(String errMsg);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showStateLoading();

    void showStateContent();

    void showStateEmpty();

    void showStateError();

    void toast(String msg);

    void toast(int id);

    void toastShort(String msg);

    void toastShort(int id);
}
