/*
 * Shows the operation log of a purchase sheet passed in an Intent, reusing the generic log screen.
 * A dtb type of 3 switches the log type key, the title and the type label to the purchase-return
 * variant.
 */
package com.ellalin.desktop.module.dtb.ui.log;

import android.content.Context;
import android.content.Intent;

import com.ellalin.desktop.R;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;

/**
 * -------------------------------------------------
 * 采购单日志
 *
 */
public class BasDtbPurLogActivity extends ComSheetLogActivity<DtbSheet> {


    /**
     * The sheet goes under the "data" extra, the same key getSheetFromIntent reads back, so the
     * two must change together.
     */
    public static Intent createIntent(Context context, DtbSheet dtbSheet) {
        Intent intent = new Intent(context, BasDtbPurLogActivity.class);
        intent.putExtra("data", dtbSheet);
        return intent;
    }

    @Override
    protected DtbSheet getSheetFromIntent() {
        return (DtbSheet) getIntent().getParcelableExtra("data");
    }

    @Override
    protected String getSheetID() {
        return mSheet.getSheetID();
    }

    @Override
    protected String getSheetType() {
        // 类型 3 为采购退货
        return mSheet.getDtbType() == 3 ? "DtbPurBackSheet" : "DtbPurSheet";
    }

    @Override
    protected void initSheetStatus(DtbSheet sheet) {
        boolean isPurBack = sheet.getDtbType() == 3;
        mCtbHeader.setTopbarTitle(isPurBack ? R.string.bas_dtb_pur_return_log : R.string.bas_dtb_pur_log);

        mSheetStatusTab.setSheetStatus(sheet.getDtbStatusName());
        mSheetStatusTab.setSheetId(sheet.getSheetID());
        mSheetStatusTab.setSheetTime(sheet.getSheetDate());
        // The type field is shown only for returns, and the countdown is always hidden on this
        // screen.
        mSheetStatusTab.setSheetTypeGone(!isPurBack);
        mSheetStatusTab.setSheetCountDownGone(true);
    }
}
