/*
 * Delegates counts, items, ids, view types and data observers to the wrapped adapter and changes
 * only getView, which wraps each row in a SlideDeleteWrapLayout with its own RightMenuWraplayout.
 * Subclasses override createMenu to add buttons and onItemClick to act on a tap, reading the row's
 * position from the wraplayout; this adapter is the tap listener of every menu it builds.
 */
package com.ellalin.desktop.module.dtb.ui.slidedeleteview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps a list adapter so each of its rows is shown inside a SlideDeleteWrapLayout with a right
 * menu built by createMenu. Everything else is answered by the wrapped adapter. A tap on a menu
 * button arrives at onItemClick.
 */
public class SlideDeleteWrapeAdapter implements WrapperListAdapter, RightMenuWraplayout.OnSwipeItemClickListener {

    private final ListAdapter mAdapter;
    private final Context mContext;

    public SlideDeleteWrapeAdapter(Context context, ListAdapter adapter) {
        mContext = context;
        mAdapter = adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not passed on and null is given instead, so every call builds a new row
        // view, menu and wrap layout.
        View itemView = mAdapter.getView(position, null, parent);
        RightMenuList menu = new RightMenuList(mContext);
        menu.setViewType(mAdapter.getItemViewType(position));
        createMenu(menu);
        // The parent must be a SlideDeleteListView or the cast throws ClassCastException; its
        // interpolators are shared by all rows.
        SlideDeleteListView listView = (SlideDeleteListView) parent;
        RightMenuWraplayout menuView = new RightMenuWraplayout(menu, listView);
        menuView.setOnSwipeItemClickListener(this);
        SlideDeleteWrapLayout layout = new SlideDeleteWrapLayout(itemView, menuView,
                listView.getCloseInterpolator(), listView.getOpenInterpolator());
        // Also stores the position in the menu view, which is how onItemClick learns which row was
        // tapped.
        layout.setPosition(position);
        return layout;
    }

    /**
     * Adds the buttons of one row's menu; none by default.
     */
    public void createMenu(RightMenuList menu) {
    }

    /**
     * Called for a tap on any button of any row; does nothing unless overridden.
     */
    @Override
    public void onItemClick(RightMenuWraplayout wraplayout, RightMenuList menu, int index) {
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers go straight to the wrapped adapter, so its notifyDataSetChanged refreshes the
        // list directly.
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }
}
