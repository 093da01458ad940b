/*
 * Removes every child and creates a fresh view per adapter item each time the adapter is set or
 * reports a change, attaching a click listener that passes the item's position to the registered
 * OnItemClickListener.
 */
package com.ellalin.android.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A LinearLayout showing every item of a ListAdapter (no scrolling, no recycling), for short lists
 * inside a scrolling page. It rebuilds when the adapter's data changes.
 */
public class LinearListView extends LinearLayout {
    private ListAdapter mAdapter;
    /**
     * Read when a click happens, not when children are built, so setting it after setAdapter still
     * works.
     */
    private OnItemClickListener mOnItemClickListener;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public interface OnItemClickListener {
        /**
         * @param parent   the LinearListView
         * @param view     the item's view
         * @param position the item's position in the adapter
         */
        void onItemClick(Object parent, View view, int position);
    }

    public LinearListView(Context context) {
        this(context, null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout defaults to horizontal; this defaults to vertical unless the layout XML
        // sets android:orientation itself.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter stops its changes from rebuilding this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        setupChildren();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void setupChildren() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            // Copied per iteration so each listener reports its own position.
            final int position = i;
            child.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    // The parent argument is this LinearListView itself.
                    mOnItemClickListener.onItemClick(LinearListView.this, v, position);
                }
            });
            addView(child);
        }
    }
}
