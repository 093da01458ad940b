package com.ellalin.desktop.module.dtb.ui.purdetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.dtb.contract.DtbPurContract;
import com.ellalin.desktop.module.dtb.presenter.DtbPurPresenter;
import com.ellalin.desktop.module.dtb.ui.pursheetlist.PurSheetListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * By taps: on the purchase sheet query a sheet is picked, then audited (completed), reversed
 * (its reversing sheet shown) or closed on its detail, and the detail's log lists who did what;
 * Modify opens the purchase screen on the sheet (its presenter scans one more goods and submits)
 * and the query shows the edited sheet.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PurDetailFragmentTest extends StandInTestCase {

    @Test
    public void auditsThenReversesASheetAndLogsBoth() throws Exception {
        FragmentActivity list = showSheet("CG0002");

        list.findViewById(R.id.tv_operate_audit).performClick();
        awaitTrue(() -> says(list.findViewById(R.id.tv_order_status), "Completed"));

        list.findViewById(R.id.tv_operate_fill_sheet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        TextView fill = list.findViewById(R.id.tv_order_rush);
        awaitTrue(() -> fill.getText().toString().startsWith("CD"));

        RecyclerView log = openLog(list);
        awaitTrue(() -> rowSaying(log, "Reversed by " + fill.getText()) != null);
        View audit = rowSaying(log, "Sheet audited");
        assertTrue(audit != null && says(audit, "Ada"));
    }

    @Test
    public void closesASheetWaitingForAuditAndLogsIt() throws Exception {
        FragmentActivity list = showSheet("CG0002");

        list.findViewById(R.id.tv_operate_finish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        awaitTrue(() -> says(list.findViewById(R.id.tv_order_status), "Closed"));

        RecyclerView log = openLog(list);
        awaitTrue(() -> rowSaying(log, "Sheet closed") != null);
    }

    @Test
    public void editsASheetWaitingForAudit() throws Exception {
        FragmentActivity list = showSheet("CG0002");
        list.findViewById(R.id.tv_operate_modify).performClick();
        awaitTrue(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent open = shadowOf(list).getNextStartedActivity();

        // the purchase screen opens on the sheet's draft: 24 Cola; one more is scanned
        DtbPurPresenter presenter = new DtbPurPresenter(view(DtbPurContract.View.class), open);
        awaitTrue(() -> mCalls.containsKey("showOrderGoodsList") && !((List<?>) mCalls.get("showOrderGoodsList")[0]).isEmpty());
        syncGoods();
        mCalls.clear();
        presenter.searchGoodsByBarcode("1", "6900000000028");
        awaitTrue(() -> mCalls.containsKey("showOrderGoodsList"));
        presenter.submitDtbSheet();
        awaitTrue(() -> mCalls.containsKey("showSubmitSheetCompleteDialog") || mCalls.containsKey("showErrorToast"));
        assertTrue(mCalls.keySet().toString(), mCalls.containsKey("showSubmitSheetCompleteDialog"));

        // back on the query, the sheet shows its 25 cases, completed
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        awaitTrue(() -> says(list.findViewById(R.id.tv_order_status), "Completed")
                && says(list.findViewById(R.id.tv_pur_goods_count), "1 styles, 25 Cases"));
    }

    /** Logs in, opens the sheet query as Replenish › query does and taps the sheet. */
    private FragmentActivity showSheet(String sheetID) throws Exception {
        logInAsAdmin();
        FragmentActivity list = Robolectric.buildActivity(PurSheetListActivity.class).setup().get();
        RecyclerView sheets = list.findViewById(R.id.rv_pur_sheet);
        awaitTrue(() -> rowSaying(sheets, "Sheet No. " + sheetID) != null);
        rowSaying(sheets, "Sheet No. " + sheetID).performClick();
        awaitTrue(() -> says(list.findViewById(R.id.tv_order_no), sheetID));
        return list;
    }

    /** Taps the detail's log; the log dialog's list. */
    private static RecyclerView openLog(FragmentActivity list) throws Exception {
        list.findViewById(R.id.tv_operate_daily).performClick();
        Fragment detail = list.getSupportFragmentManager().findFragmentById(R.id.fl_sheet_detail);
        awaitTrue(() -> detail.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment));
        DialogFragment log = (DialogFragment) detail.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        awaitTrue(() -> log.getDialog() != null && log.getDialog().isShowing());
        return log.getDialog().findViewById(R.id.rv_sheet_log);
    }
}
