/*
 * Backs a fragment pager with a fixed list of GoodsCountFragment pages and a parallel list of tab
 * titles. Titles can be replaced one at a time through refreshTabTitle. Pages are not torn down
 * when they scroll out of view.
 */
package com.ellalin.desktop.module.sales.ui.cardwriteoffdialog;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class CardPageAdapter extends FragmentStatePagerAdapter {

    private List<GoodsCountFragment> fragmentLists;
    private List<String> titles;

    public CardPageAdapter(FragmentManager fm, List<String> titles, List<GoodsCountFragment> fragmentList) {
        super(fm);
        this.titles = titles;
        this.fragmentLists = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // The index from the pager maps straight onto the list, so the page order is the order the
        // caller built the list in.
        return fragmentLists.get(position);
    }

    @Override
    public int getCount() {
        return fragmentLists.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If titles is null or shorter than the page list, the superclass default title is used
        // for that page.
        if (titles != null) {
            if(position < titles.size()) {
                return titles.get(position);
            }
        }
        return super.getPageTitle(position);
    }

    public void refreshTabTitle(int position, String title) {
        // An index outside the titles list is ignored. For example, with 3 titles, position 3
        // changes nothing.
        if (position>=0 && position<titles.size()) {
            titles.set(position, title);
            // This makes the pager re-read its titles so the changed tab text is shown.
            notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        //重写destroy，防止切换viewpage的时候把fragment销毁
    }
}
