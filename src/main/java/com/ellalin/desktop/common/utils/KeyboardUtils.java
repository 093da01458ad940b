package com.ellalin.desktop.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具: shows or hides the soft keyboard for a view or an activity.
 */
public class KeyboardUtils {

    private static InputMethodManager getManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager manager = getManager(view.getContext());
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Closes the keyboard opened for the view's window; true when the keyboard was hidden.
     */
    public static boolean hideSoftInput(View view) {
        if (view == null) {
            return false;
        }
        InputMethodManager manager = getManager(view.getContext());
        return manager != null && manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Closes the keyboard of the activity's focused view (or its window when nothing has focus).
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    /**
     * Whether the keyboard is open now.
     */
    public static boolean isActive(Context context) {
        InputMethodManager manager = getManager(context);
        return manager != null && manager.isActive();
    }
}
