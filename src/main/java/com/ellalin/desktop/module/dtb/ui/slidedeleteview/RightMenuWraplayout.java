/*
 * Builds a horizontal strip of TextView buttons from a RightMenuList, in list order, and forwards
 * each tap to one listener together with itself. The row's adapter position is stored here by
 * SlideDeleteWrapLayout.setPosition, so the listener reads it through getPosition along with the
 * menu and the button index.
 */
package com.ellalin.desktop.module.dtb.ui.slidedeleteview;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The view of a row's right menu: one button per RightMenuItem, side by side. A tap on a button
 * reports the row's position, the menu and the button's index to the listener.
 */
public class RightMenuWraplayout extends LinearLayout {

    private final RightMenuList mMenu;
    private final SlideDeleteListView mListView;
    private OnSwipeItemClickListener mOnSwipeItemClickListener;
    private int mPosition;

    public RightMenuWraplayout(RightMenuList menu, SlideDeleteListView listView) {
        super(menu.getContext());
        mMenu = menu;
        mListView = listView;
        setOrientation(HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            addItem(menu.getMenuItems().get(i), i);
        }
    }

    private void addItem(RightMenuItem item, int index) {
        TextView title = new TextView(getContext());
        // The height matches the parent, which SlideDeleteWrapLayout measures to exactly the row
        // content's height, so each button spans the full row.
        title.setLayoutParams(new LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        title.setGravity(Gravity.CENTER);
        title.setBackground(item.getBackground());
        // An empty title leaves a background-only button with the TextView's default text color
        // and size.
        if (!TextUtils.isEmpty(item.getTitle())) {
            title.setText(item.getTitle());
            title.setTextColor(item.getTitleColor());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
        }
        // The index is captured once per button; a tap while no listener is set does nothing.
        title.setOnClickListener(v -> {
            if (mOnSwipeItemClickListener != null) {
                mOnSwipeItemClickListener.onItemClick(this, mMenu, index);
            }
        });
        addView(title);
    }

    public SlideDeleteListView getListView() {
        return mListView;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onSwipeItemClickListener) {
        mOnSwipeItemClickListener = onSwipeItemClickListener;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public interface OnSwipeItemClickListener {
        void onItemClick(RightMenuWraplayout wraplayout, RightMenuList menu, int index);
    }
}
