/*
 * Print settings page that holds one PrintSetFragment in fl_content and replaces it whenever a
 * different segment is checked. Each segment builds a new instance from its own pair of codes. The
 * first fragment shown uses the same pair as rb_pos_sheet.
 */
package com.ellalin.desktop.module.setting.ui.fragment;

import android.os.Bundle;

import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.print.ui.fragment.PrintSetFragment;
import com.ellalin.desktop.ui.widget.segment.SegmentedGroup;

/**
 * description:打印设置页面
 */
public class SettingPrintFragment extends BaseFragment {


    private SegmentedGroup mSgSheetType;

    public static SettingPrintFragment newInstance() {
        // Arguments are attached as an empty Bundle.
        Bundle args = new Bundle();
        SettingPrintFragment fragment = new SettingPrintFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_print_setting;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mSgSheetType = getView(R.id.sg_sheet_type);
    }

    private void initData() {
        // Same pair as the rb_pos_sheet case, so the initial content matches that selection.
        switchFragment(R.id.fl_content, PrintSetFragment.newInstance("POSSALSHEET", "PRINTERTYPE_POS80"));
    }

    private void initEvent() {
        mSgSheetType.setOnCheckedChangeListener((group, checkedId) -> {
            int resId = R.id.fl_content;
            // Each check creates a fresh PrintSetFragment; ids not listed leave the current
            // content in place. Only the barcode case passes the POS110 code, and all others pass
            // POS80.
            switch (checkedId) {
                case R.id.rb_goods_barcode://货品条码打印
                    switchFragment(resId, PrintSetFragment.newInstance("BARCODE", "PRINTERTYPE_POS110"));
                    break;
                case R.id.rb_handover_ticket://交接单打印
                    switchFragment(resId, PrintSetFragment.newInstance("POSSIGNOUT", "PRINTERTYPE_POS80"));
                    break;
                case R.id.rb_pos_sheet://POS小票打印
                    switchFragment(resId, PrintSetFragment.newInstance("POSSALSHEET", "PRINTERTYPE_POS80"));
                    break;
                case R.id.rb_pur_sheet://采购/出入库单打印
                    switchFragment(resId, PrintSetFragment.newInstance("PURDTBSHEET", "PRINTERTYPE_POS80"));
                    break;
                default:
                    break;
            }
        });
    }
}
