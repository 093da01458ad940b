/*
 * Builds PurSheetListActivity after an admin login and checks its sheet list through the adapter's
 * data rather than through visible rows. The codes helper maps each DtbSheet in the adapter to its
 * sheet code, and the tests compare that list exactly. Today's two sheets must appear as CG0003
 * then CG0002, and a search for an absent code must leave the list empty.
 */
package com.ellalin.desktop.module.dtb.ui.pursheetlist;

import android.app.Activity;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The purchase sheet query (M5 › Replenish › 3) lists today's purchase-in sheets from the
 * stand-in, newest first; the sheet of three days ago is left out.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PurSheetListActivityTest extends StandInTestCase {

    @Test
    public void listsTodaysPurchaseSheets() throws Exception {
        logInAsAdmin();
        Activity activity = Robolectric.buildActivity(PurSheetListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_pur_sheet);

        // List.equals checks order as well as content, so CG0003 has to come before CG0002.
        awaitTrue(() -> codes(list).equals(List.of("CG0003", "CG0002")));
    }

    @Test
    public void aSearchThatFindsNoSheetEmptiesTheList() throws Exception {
        logInAsAdmin();
        Activity activity = Robolectric.buildActivity(PurSheetListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_pur_sheet);
        // The search is typed only after the first load, so emptying the list shows the search's
        // effect and not an unfinished load.
        awaitTrue(() -> codes(list).equals(List.of("CG0003", "CG0002")));

        ((TextView) activity.findViewById(R.id.et_search)).setText("CG9999");
        activity.findViewById(R.id.tv_search).performClick();
        awaitTrue(() -> codes(list).isEmpty());
    }

    /**
     * The cast is unchecked: the adapter is expected to be a BaseQuickAdapter of DtbSheet, and a
     * different adapter class fails with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static List<String> codes(RecyclerView list) {
        // Reading getData() counts every loaded sheet, whether or not its row is laid out.
        return ((BaseQuickAdapter<DtbSheet, ?>) list.getAdapter()).getData().stream()
                .map(DtbSheet::getSheetCode).collect(Collectors.toList());
    }
}
