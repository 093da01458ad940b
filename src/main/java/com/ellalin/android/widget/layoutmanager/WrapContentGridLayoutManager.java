package com.ellalin.android.widget.layoutmanager;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager that survives an adapter changed without a notify (RecyclerView's
 * "Inconsistency detected" IndexOutOfBoundsException) by skipping that layout pass; the next one
 * lays out the new data.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("WrapContentGridLM", "layout skipped: " + e.getMessage());
        }
    }
}
