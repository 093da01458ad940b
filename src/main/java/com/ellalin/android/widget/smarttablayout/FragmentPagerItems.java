package com.ellalin.android.widget.smarttablayout;

import android.content.Context;

import java.util.ArrayList;

/**
 * The pages of a FragmentPagerItemAdapter, in tab order.
 */
public class FragmentPagerItems extends ArrayList<FragmentPagerItem> {
    private final Context mContext;

    public FragmentPagerItems(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
