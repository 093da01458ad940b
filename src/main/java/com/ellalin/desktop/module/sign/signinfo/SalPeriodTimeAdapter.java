/*
 * Binds each time-analysis entry to one row of the period-analysis list, showing its time label,
 * its sheet count and its total amount formatted as money with a currency symbol.
 */
package com.ellalin.desktop.module.sign.signinfo;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.report.TimeAnalysisItem;
import com.ellalin.desktop.common.format.NumberFormatter;

public class SalPeriodTimeAdapter extends BaseQuickAdapter<TimeAnalysisItem, BaseViewHolder> {

    /**
     * The shared formatter instance is fetched once in the constructor and reused on every bind,
     * so no lookup is made per row.
     */
    private NumberFormatter mNumberFormatter;

    public SalPeriodTimeAdapter() {
        super(R.layout.item_period_analysis);
        mNumberFormatter = NumberFormatter.share();
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeAnalysisItem item) {
        helper.setText(R.id.tv_sal_time, item.getMDTimehh());
        helper.setText(R.id.tv_sal_count, item.getBDSheetCount());
        helper.setText(R.id.tv_sal_amo, mNumberFormatter.formatMoneyWithSymbol(item.getBDTotalAmo()));
    }
}
