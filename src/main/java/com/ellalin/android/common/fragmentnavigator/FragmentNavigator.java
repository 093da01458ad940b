/*
 * Switches which fragment shows in one container, for the positions an adapter defines. Fragments
 * are found by the adapter's tag for each position, so fragments restored by the FragmentManager
 * after recreation are reused rather than added twice. setDefaultPosition and onCreate settle the
 * current position; showFragment then builds one transaction that adds or shows the chosen
 * fragment and hides the other visible ones, and runs it at once.
 */
package com.ellalin.android.common.fragmentnavigator;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 在一个容器中切换 Fragment：各位置的 Fragment 由 {@link FragmentNavigatorAdapter} 创建并按其 tag 保存，
 * 切换时显示当前位置、隐藏其余，已创建的不会重建（除非 reset）。
 */
public class FragmentNavigator {

    private static final String EXTRA_CURRENT_POSITION = "extra_current_position";

    private final FragmentManager mFragmentManager;
    private final FragmentNavigatorAdapter mAdapter;
    @IdRes
    private final int mContainerViewId;
    /**
     * -1 means no position has been chosen yet; setDefaultPosition or onCreate fills it.
     */
    private int mCurrentPosition = -1;
    private int mDefaultPosition;

    public FragmentNavigator(FragmentManager fragmentManager, FragmentNavigatorAdapter adapter, @IdRes int containerViewId) {
        mFragmentManager = fragmentManager;
        mAdapter = adapter;
        mContainerViewId = containerViewId;
    }

    public void setDefaultPosition(int defaultPosition) {
        mDefaultPosition = defaultPosition;
        // Only an unset position is filled, so a position already restored or shown is kept.
        if (mCurrentPosition == -1) {
            mCurrentPosition = defaultPosition;
        }
    }

    /**
     * 界面重建时从 savedInstanceState 恢复当前位置，否则为默认位置
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Falls back to the default when the bundle lacks the key.
            mCurrentPosition = savedInstanceState.getInt(EXTRA_CURRENT_POSITION, mDefaultPosition);
        } else if (mCurrentPosition == -1) {
            mCurrentPosition = mDefaultPosition;
        }
    }

    public void showFragment(int position) {
        showFragment(position, false);
    }

    public void showFragment(int position, boolean reset) {
        showFragment(position, reset, false);
    }

    /**
     * @param reset             重新创建该位置的 Fragment
     * @param allowingStateLoss 允许在保存状态后提交
     */
    public void showFragment(int position, boolean reset, boolean allowingStateLoss) {
        mCurrentPosition = position;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // The lookup goes by tag rather than held references, so fragments the system
            // recreated are found as well.
            Fragment fragment = mFragmentManager.findFragmentByTag(mAdapter.getTag(i));
            if (i == position) {
                // On reset, the old fragment is removed in the same transaction that adds the new
                // one, so the container never shows both.
                if (fragment != null && reset) {
                    transaction.remove(fragment);
                    fragment = null;
                }
                if (fragment == null) {
                    transaction.add(mContainerViewId, mAdapter.onCreateFragment(i), mAdapter.getTag(i));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        // commit throws IllegalStateException once the host has saved its state; the allowing
        // variant accepts that this change may be lost on restore.
        if (allowingStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
        // The transaction runs now, so getFragment called right after it returns the added
        // fragment.
        mFragmentManager.executePendingTransactions();
    }

    public Fragment getFragment(int position) {
        return mFragmentManager.findFragmentByTag(mAdapter.getTag(position));
    }
}
