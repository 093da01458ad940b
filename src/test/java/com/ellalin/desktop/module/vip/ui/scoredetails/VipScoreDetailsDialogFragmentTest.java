package com.ellalin.desktop.module.vip.ui.scoredetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.vip.VipScreenTestCase;
import com.ellalin.desktop.module.vip.ui.accountdetails.VipAccountDetailsDialogFragment;
import com.ellalin.desktop.module.vip.ui.spending.VipSpendingListFragment;

import org.junit.Test;

/**
 * A new member's points, spending and balance history, each opened from the member's
 * detail: the rows the stand-in stored for the member (a points adjustment, two sales, a recharge)
 * are listed with their dates, and the spending total is the sum of the member's sales.
 */
public class VipScoreDetailsDialogFragmentTest extends VipScreenTestCase {

    @Test
    public void historiesListTheMembersMovementsAndSpendingTotalsItsSales() throws Exception {
        String vipID = "881000000043";
        addMember(vipID, "V0043", "Wang Wu").addProperty("Score", "35");
        // as the points booking, the sale submit and the recharge booking store them
        store().table("VipScoreItems").add(row("EntID", ENT_ID, "VipID", vipID, "SheetID", "JF0043", "AdjustType", "Adjust",
                "Remark", "", "BaseID", "880300000001", "BaseName", "Main Street", "SheetDate", "2026-03-02 09:15:00",
                "AdjustTypeName", "积分调整", "InScore", "35", "OutScore", "0", "Score", "35", "CreatedName", "Admin"));
        store().table("PosSalSheet").add(row("EntID", ENT_ID, "VipID", vipID, "SheetID", "XS0043", "SheetDate", "2026-03-01",
                "SyncDate", "2026-03-01 10:00:00", "Amo", "30.00", "Qua", "2", "BaseID", "880300000001"));
        store().table("PosSalSheet").add(row("EntID", ENT_ID, "VipID", vipID, "SheetID", "XS0044", "SheetDate", "2026-03-05",
                "SyncDate", "2026-03-05 11:00:00", "Amo", "12.50", "Qua", "1", "BaseID", "880300000001"));
        store().table("VipAccountItems").add(row("VipID", vipID, "SheetID", "CZ0043", "AdjustType", "Recharge",
                "Remark", "", "BalAmo", "100", "SheetDate", "2026-03-03 08:00:00", "AdjustTypeName", "充值",
                "InAmo", "100", "OutAmo", "0"));
        View detail = openMember("V0043");
        FragmentManager fm = mHome.getSupportFragmentManager();

        detail.findViewById(R.id.ll_score).performClick();
        View score = first(fm, VipScoreDetailsFragment.class);
        assertEquals("2026-03-02 09:15", text(score, R.id.tv_date));
        assertTrue(text(score, R.id.tv_sheet_count).startsWith("35"));

        detail.findViewById(R.id.ll_buy_list).performClick();
        VipSpendingListFragment spendingList = awaitFound(fm, VipSpendingListFragment.class);
        View spending = first(fm, VipSpendingListFragment.class);
        assertEquals("2026-03-05 00:00", text(spending, R.id.tv_date));
        assertTrue(text(spendingList.getView(), R.id.tv_text_1).contains("42.50"));

        detail.findViewById(R.id.ll_bal_amo).performClick();
        View balance = first(fm, VipAccountDetailsDialogFragment.class);
        assertEquals("2026-03-03 08:00", text(balance, R.id.tv_date));
        assertTrue(text(balance, R.id.tv_amo).contains("100"));
    }

    /** The first history row of the list the fragment of the type shows (below its header). */
    private static View first(FragmentManager fm, Class<? extends androidx.fragment.app.Fragment> type) throws Exception {
        RecyclerView list = awaitFound(fm, type).getView().findViewById(R.id.rv_content);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        awaitTrue(() -> adapter.getData().size() > 0);
        return row(list, adapter.getHeaderLayoutCount());
    }
}
