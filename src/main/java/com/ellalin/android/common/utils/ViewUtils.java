/*
 * Small helpers for views: checking that a view's host is still usable, measuring a view at its
 * natural size, forcing focus in touch mode and appending an input filter to an EditText.
 */
package com.ellalin.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;

/**
 * View 相关工具
 */
public class ViewUtils {

    /**
     * View 不为空，且所在的 Activity 未结束、未销毁
     */
    public static boolean isValidContext(View view) {
        if (view == null) {
            return false;
        }
        Context context = view.getContext();
        // Unwraps layers of ContextWrapper until an Activity is found or the chain runs out.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A context that never resolves to an Activity, such as the application, counts as valid
        // as long as it is not null.
        return context != null;
    }

    /**
     * 按未指定大小测量 View
     *
     * @return {宽, 高}（px）
     */
    public static int[] measureView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets the view report the size it wants without a parent limit, so the result
        // can differ from its laid-out size.
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /**
     * 触摸模式下也能取得焦点
     */
    public static void requestFocusFromTouchMode(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.requestFocusFromTouch();
    }

    /**
     * 在已有的输入过滤器之后追加一个
     */
    public static void addInputFilter(EditText editText, InputFilter filter) {
        InputFilter[] filters = editText.getFilters();
        // copyOf keeps the existing filters in their order and leaves the last slot free for the
        // new one.
        InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
        newFilters[filters.length] = filter;
        editText.setFilters(newFilters);
    }
}
