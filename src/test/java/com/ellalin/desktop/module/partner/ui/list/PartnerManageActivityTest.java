/*
 * Tests the supplier list screen by reading supplier names from its BaseQuickAdapter data through
 * the names helper, rather than from laid-out rows. The first test checks the disabled radio
 * button and waits for the data to be replaced. The second test opens the detail of the only row,
 * then searches for a missing name. It waits for the data to empty and for the detail view to
 * hide.
 */
package com.ellalin.desktop.module.partner.ui.list;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The supplier list (M5 › Replenish › 4) shows the enabled suppliers the user follows, and the
 * disabled ones after switching to "disabled"; a search that finds none leaves no detail shown.
 */
public class PartnerManageActivityTest extends StandInTestCase {

    @Test
    public void listsTheFollowedSuppliersByStatus() throws Exception {
        logInAsAdmin();
        Activity activity = Robolectric.buildActivity(PartnerManageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_partner);

        // Awaited because the list loads after setup; comparing with a one-item list also rules
        // out any extra rows.
        awaitTrue(() -> names(list).equals(List.of("Fresh Drinks Ltd")));
        ((RadioButton) activity.findViewById(R.id.rb_partner_disable)).setChecked(true);
        awaitTrue(() -> names(list).equals(List.of("Snack World")));
        // The adapter's item count is checked alongside its data list, and both must give one
        // supplier.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aSearchThatFindsNothingShowsNoSupplier() throws Exception {
        logInAsAdmin();
        Activity activity = Robolectric.buildActivity(PartnerManageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_partner);
        awaitTrue(() -> names(list).equals(List.of("Fresh Drinks Ltd")));
        // Data can arrive before layout, so the child count is awaited separately before
        // getChildAt(0) is clicked.
        awaitTrue(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        TextView name = activity.findViewById(R.id.tv_basic_info_name);
        awaitTrue(() -> name.isShown() && "Fresh Drinks Ltd".contentEquals(name.getText()));

        ((EditText) activity.findViewById(R.id.cet_component_search_bar)).setText("no such supplier");
        // Setting the text alone starts no search; the bar's button does.
        activity.findViewById(R.id.tv_component_search_bar).performClick();
        // A search that finds nothing must empty the adapter data rather than keep the previous
        // list.
        awaitTrue(() -> names(list).isEmpty());
        // the old supplier's detail goes with it
        awaitTrue(() -> !name.isShown());
    }

    /**
     * The cast assumes the adapter holds PnSuppArchive items.
     */
    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        // getData is read directly, so the names include rows that have not been laid out.
        return ((BaseQuickAdapter<PnSuppArchive, ?>) list.getAdapter()).getData().stream()
                .map(PnSuppArchive::getSuppName).collect(Collectors.toList());
    }
}
