/*
 * Supplies the home screen's eight tab fragments to a fragment navigator, creating the fragment
 * for a position and giving it a tag. Three positions reuse WorkFunctionFragment with different
 * string-code arrays, and any unknown position falls back to the sales home fragment.
 */
package com.ellalin.desktop.module.home.ui;

import androidx.fragment.app.Fragment;

import com.ellalin.android.common.fragmentnavigator.FragmentNavigatorAdapter;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.module.sales.ui.salhome.SalHomeFragment;
import com.ellalin.desktop.module.sales.ui.salsheetlisthome.SalSheetListHomeFragment;
import com.ellalin.desktop.module.setting.ui.fragment.SettingFragment;
import com.ellalin.desktop.module.vip.ui.list.VipListHomeFragment;
import com.ellalin.desktop.module.workfunction.CouponFunctionFragment;
import com.ellalin.desktop.module.workfunction.WorkFunctionFragment;

public class HomeFragmentAdapter
        implements FragmentNavigatorAdapter {

    /**
     * These constants are compared directly with the position in onCreateFragment; each value from
     * 0 to 7 is used once.
     */
    public static final int SALE_INDEX = 0;
    public static final int SALE_RECORD_INDEX = 1;
    public static final int VIP_INDEX = 2;
    public static final int STOCK_RPT_INDEX = 5;
    public static final int MARKING = 3;
    public static final int WORK_FUNCTION = 4;
    public static final int POS_SUMMARY_INDEX = 6;
    public static final int SETTING_INDEX = 7;

    /**
     * Lists the constants in a different order from their values. getCount returns its length, 8,
     * and getTag reads it by position.
     */
    private int[] TABS = {SALE_INDEX, VIP_INDEX,SALE_RECORD_INDEX,
            MARKING,
            POS_SUMMARY_INDEX,STOCK_RPT_INDEX,
            WORK_FUNCTION,SETTING_INDEX
    };

    @Override
    public Fragment onCreateFragment(int position) {
        BaseFragment fragment;
        // Switches on the raw position, not on the TABS entry at that position.
        switch (position){
            case SALE_INDEX:
                fragment = SalHomeFragment.newInstance();
                break;
            case VIP_INDEX:
                fragment = VipListHomeFragment.newInstance();
                break;
            case STOCK_RPT_INDEX:
                fragment = WorkFunctionFragment.newInstance(new String[]{"5", "6"});
                break;
            case SALE_RECORD_INDEX:
                fragment = SalSheetListHomeFragment.newInstance();
                break;
            case MARKING:
                fragment = CouponFunctionFragment.newInstance();
                break;
            case WORK_FUNCTION:
                fragment = WorkFunctionFragment.newInstance(new String[]{"0", "1", "3"});
                break;
            case POS_SUMMARY_INDEX:
                fragment = WorkFunctionFragment.newInstance(new String[]{"9", "10", "11"});
                break;
            case SETTING_INDEX:

                fragment = SettingFragment.newInstance();
                break;

            // Any position outside the listed cases gets the sales home fragment.
            default:
                fragment = SalHomeFragment.newInstance();
        }

        return fragment;
    }

    @Override
    public String getTag(int position) {
        // The tag is "HomeFragment" plus the TABS entry, so position 1 gives "HomeFragment2". A
        // position outside 0..7 throws ArrayIndexOutOfBoundsException.
        return "HomeFragment" + TABS[position];
    }

    @Override
    public int getCount() {
        return TABS.length;
    }
}
