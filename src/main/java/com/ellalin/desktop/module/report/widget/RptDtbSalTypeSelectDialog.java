/*
 * Shows a full-screen popup that holds a two-column grid of selectable report items over a
 * translucent black backdrop. Callers set the adapter before registering the item listener,
 * because the listener is handed to the adapter and is dropped if no adapter is set yet. After
 * that, showAsDropDown places the popup below an anchor view. A tap on the popup's root layout
 * dismisses it.
 */
package com.ellalin.desktop.module.report.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.widget.decoration.GridDividerDecoration;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.report.adapter.RptChildSelectAdapter;
import com.dalnodor.album.widget.NPopupWindow;

public class RptDtbSalTypeSelectDialog {

    private final NPopupWindow mMenuDialog;
    private final RecyclerView mMenuList;
    private RptChildSelectAdapter mTypeSelectAdapter;

    public RptDtbSalTypeSelectDialog(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_type_select, null);
        mMenuList = layout.findViewById(R.id.rv_content);
        mMenuList.setLayoutManager(new GridLayoutManager(context, 2));
        // The callback tells the divider decoration that item view type 1 is a title and type 2 is
        // content.
        mMenuList.addItemDecoration(new GridDividerDecoration(context, new GridDividerDecoration.ItemTypeCallback() {
            @Override
            public int titleType() {
                return 1;
            }

            @Override
            public int contentType() {
                return 2;
            }
        }));
        mMenuDialog = new NPopupWindow(layout, -1, -1);
        // Being focusable and outside-touchable, with a background set, is what lets outside taps
        // and the back key close a PopupWindow.
        mMenuDialog.setFocusable(true);
        mMenuDialog.setOutsideTouchable(true);
        mMenuDialog.setBackgroundDrawable(new PaintDrawable(Color.parseColor("#80000000")));

        // Only clicks that reach the root layout get here, such as taps on the dimmed area outside
        // the list items, and each one closes the popup.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置菜单适配器
     *
     * @param adapter
     */
    public void setMenuAdapter(RptChildSelectAdapter adapter) {
        mTypeSelectAdapter = adapter;
        mMenuList.setAdapter(adapter);
    }

    /**
     * 设置菜单项点击事件
     *
     * @param listener
     */
    public void setOnMenuItemClickListener(RptChildSelectAdapter.OnSelectItemListener listener) {
        // If no adapter is set yet, the listener is silently discarded, so call setMenuAdapter
        // first.
        if (mTypeSelectAdapter != null) {
            mTypeSelectAdapter.setOnSelectItemListener(listener);
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mMenuDialog.setOnDismissListener(onDismissListener);
    }

    public void showAsDropDown(View anchor) {
        mMenuDialog.showAsDropDown(anchor);
    }

    public void dismiss() {
        mMenuDialog.dismiss();
    }

    public boolean isShowing() {
        return mMenuDialog.isShowing();
    }
}
