package com.ellalin.desktop.module.dtb.ui.pursheetlist;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

/**
 * J67: the purchase sheet query (M5 › Replenish › 3) lists today's purchase-in sheets from the
 * stand-in, newest first; the sheet of three days ago is left out.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PurSheetListActivityTest extends StandInTestCase {

    @Test
    public void listsTodaysPurchaseSheets() throws Exception {
        logInAsAdmin();
        Activity activity = Robolectric.buildActivity(PurSheetListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_pur_sheet);

        awaitTrue(() -> codes(list).equals(List.of("CG0003", "CG0002")));
    }

    @Test
    public void theLogOfAnAuditedSheetListsItsAudit() throws Exception {
        logInAsAdmin();
        PurSheetListActivity activity = Robolectric.buildActivity(PurSheetListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_pur_sheet);
        awaitTrue(() -> codes(list).equals(List.of("CG0003", "CG0002")));
        awaitTrue(() -> {
            list.scrollToPosition(1);
            return list.findViewHolderForAdapterPosition(1) != null;
        });
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.fl_sheet_detail);
        View audit = detail.getView().findViewById(R.id.tv_operate_audit);
        awaitTrue(() -> audit.getVisibility() == View.VISIBLE);
        audit.performClick();
        List<JsonObject> sheets = store().table("DtbPurSheet");
        awaitTrue(() -> sheets.stream().anyMatch(r -> "CG0002".equals(r.get("SheetID").getAsString())
                && "3".equals(r.get("DtbStatus").getAsString())));

        detail.getView().findViewById(R.id.tv_operate_daily).performClick();
        awaitTrue(() -> detail.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment
                && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()));
        DialogFragment log = (DialogFragment) detail.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().orElseThrow();
        RecyclerView rows = log.getDialog().findViewById(R.id.rv_sheet_log);
        awaitTrue(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2);
    }

    @SuppressWarnings("unchecked")
    private static List<String> codes(RecyclerView list) {
        return ((BaseQuickAdapter<DtbSheet, ?>) list.getAdapter()).getData().stream()
                .map(DtbSheet::getSheetCode).collect(Collectors.toList());
    }
}
