package com.ellalin.android.widget.smarttablayout;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * One page: its tab title, the fragment class to create and the arguments given to it.
 */
public class FragmentPagerItem {
    private final CharSequence mTitle;
    private final String mClassName;
    private final Bundle mArgs;

    protected FragmentPagerItem(CharSequence title, String className, Bundle args) {
        mTitle = title;
        mClassName = className;
        mArgs = args;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
        return of(title, clazz, new Bundle());
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return new FragmentPagerItem(title, clazz.getName(), args);
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    /**
     * Creates a new fragment instance with a copy of the arguments.
     */
    public Fragment instantiate(Context context, int position) {
        Fragment fragment = Fragment.instantiate(context, mClassName);
        fragment.setArguments(mArgs == null ? new Bundle() : new Bundle(mArgs));
        return fragment;
    }
}
