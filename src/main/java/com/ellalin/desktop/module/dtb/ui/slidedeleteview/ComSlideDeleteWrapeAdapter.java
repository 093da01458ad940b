/*
 * Builds each list row by pairing the inner adapter's view with a right-side menu that holds one
 * delete item, wrapped together in a SlideDeleteWrapLayout. Rows whose User is a letter tag get a
 * zero-width menu and a hidden menu layout, so only normal rows show a delete action. The adapter
 * itself is registered as the menu-click listener on every row.
 */
package com.ellalin.desktop.module.dtb.ui.slidedeleteview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;

public class ComSlideDeleteWrapeAdapter extends SlideDeleteWrapeAdapter {

    public static final int DELLET_MENU_WIDTH_0 = 0; // 0dp
    public static final int DELLET_MENU_WIDTH_54 = 54; // 54dp
    private SlideBaseAdapter mAdapter;
    private Context mContext;

    public ComSlideDeleteWrapeAdapter(Context context, SlideBaseAdapter adapter) {
        super(context, adapter);
        mAdapter = adapter;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every item in the inner adapter must be a User, or this cast fails.
        User user = (User) mAdapter.getItem(position);
        // A null convertView is passed, so every call builds a new inner view and a new wrapper.
        View itemView = mAdapter.getView(position, null, parent);
        RightMenuList rightMenu = new RightMenuList(mContext);
        rightMenu.setViewType(mAdapter.getItemViewType(position));

        boolean isLetterTag = user.isLetterTag();
        if (isLetterTag) {
            // A letter-tag row gets a 0 dp delete item, and its menu layout is set to GONE further
            // down, so no delete action shows for it.
            createMenu(rightMenu, DELLET_MENU_WIDTH_0);
        } else {
            createMenu(rightMenu, DELLET_MENU_WIDTH_54);
        }

        // The parent must be a SlideDeleteListView, because it supplies the open and close
        // interpolators.
        SlideDeleteListView listView = (SlideDeleteListView) parent;
        RightMenuWraplayout swipeMenuLayout = new RightMenuWraplayout(rightMenu, listView);
        swipeMenuLayout.setOnSwipeItemClickListener(this);

        if (isLetterTag) {
            swipeMenuLayout.setVisibility(View.GONE);
        }

        SlideDeleteWrapLayout mainLayout = new SlideDeleteWrapLayout(itemView, swipeMenuLayout,
                listView.getCloseInterpolator(), listView.getOpenInterpolator());

        if (mAdapter.getRightIcon(position) != null) {
            mainLayout.setRightIcon(mAdapter.getRightIcon(position));
        }
        // Stores the row index on the wrapper layout that this method returns.
        mainLayout.setPosition(position);
        return mainLayout;

    }

    public void createMenu(RightMenuList rightMenu, int menuWidth) {
        RightMenuItem deleteItem = new RightMenuItem(mContext);
        deleteItem.setBackground(new ColorDrawable(mContext.getResources().getColor(R.color.colorPrimary)));
        // The width is given in dp and turned into pixels for the current screen density. For
        // example, 54 dp becomes 108 px at density 2.0.
        deleteItem.setWidth(DensityUtils.dp2px(mContext, menuWidth));
        deleteItem.setTitle(mContext.getResources().getString(R.string.delete));
        deleteItem.setTitleColor(mContext.getResources().getColor(R.color.white));
        deleteItem.setTitleSize(14);

        rightMenu.addMenuItem(deleteItem);
    }


}
