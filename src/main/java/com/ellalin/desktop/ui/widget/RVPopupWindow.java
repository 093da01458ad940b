/*
 * Popup whose content is a rounded container holding a vertical RecyclerView. After construction,
 * callers set the adapter, the list width, and the container's background and corner radii.
 */
package com.ellalin.desktop.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.widget.radiuslayout.RadiusLinearLayout;
import com.ellalin.desktop.R;
import com.dalnodor.album.widget.NPopupWindow;

/**
 * PopupWindow扩展，使用RecyclerView显示列表
 */
public class RVPopupWindow extends NPopupWindow {
    private RecyclerView mRecyclerView;

    public RVPopupWindow(Context context) {
        super(context);
        init(context);
    }

    private RadiusLinearLayout mRadiusLinearLayout;

    private void init(Context context) {
        // Inflated without a parent and handed to the popup as its whole content.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_popup_window_rv, null);
        mRecyclerView = rootView.findViewById(R.id.rv_list);
        mRadiusLinearLayout = rootView.findViewById(R.id.rll_backgroud);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        setContentView(rootView);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setRVWidth(int widthPx) {
        // Width is in pixels and height wraps content; the new LinearLayout params replace any the
        // layout gave the list, margins included.
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setRightRadiusTopAndBottomBackground() {
        mRadiusLinearLayout.setBackgroundResource(R.drawable.bg_stroke_oval_right_white);
        mRadiusLinearLayout.setCornerRadius(0.0F, 16.0F, 0.0F, 16.0F);
    }

    public void setRLLBackground(int drawableRes) {
        mRadiusLinearLayout.setBackgroundResource(drawableRes);
    }

    /**
     * The four radii are passed through unchanged, in the order of the parameter names.
     */
    public void setRLLCornerRadius(float lt, float rt, float rb, float lb) {
        mRadiusLinearLayout.setCornerRadius(lt, rt, rb, lb);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }
}
