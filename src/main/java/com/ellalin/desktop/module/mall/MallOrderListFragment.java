/*
 * Page fragment for one order-status tab; its two public keys name the Bundle arguments
 * MallOrderHomeFragment fills with that tab's order type and status.
 */
package com.ellalin.desktop.module.mall;

import android.os.Bundle;

import com.ellalin.android.componentlib.ui.BaseFragment;

public class MallOrderListFragment extends BaseFragment {
    public static final String ARGS_KEY_ORDER_TYPE = "ARGS_KEY_ORDER_TYPE";
    public static final String ARGS_KEY_ORDER_STATUS = "ARGS_KEY_ORDER_STATUS";

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
