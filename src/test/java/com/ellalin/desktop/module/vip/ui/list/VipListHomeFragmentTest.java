/*
 * Opens PosHomeActivity, selects the members entry of the side menu and works within the page
 * placed in fl_content. The list fragment and the detail fragment are both children of that page.
 * The test waits on the adapter data after each load, searches by name with the search button,
 * then taps the laid-out row and waits for the detail to fill.
 */
package com.ellalin.desktop.module.vip.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.vip.ui.list.adapter.VipListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The members page (slide menu M2) lists the members the data-service stand-in holds, a search
 * narrows the list, and a tapped member's details show on the right.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class VipListHomeFragmentTest extends StandInTestCase {

    @Test
    public void searchedMemberIsListedAndItsDetailsShown() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.lv_menu)).performItemClick(null, 2, 2);
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Confirms that menu position 2 maps to the members page before its children are cast.
        assertTrue(page instanceof VipListHomeFragment);

        VipListFragment list = (VipListFragment) page.getChildFragmentManager().findFragmentById(R.id.fl_member_list);
        RecyclerView members = list.getView().findViewById(R.id.rv_member);
        VipListAdapter adapter = (VipListAdapter) members.getAdapter();
        // The two members load asynchronously, so the adapter data is polled rather than read at
        // once.
        awaitTrue(() -> adapter.getData().size() == 2);
        ((EditText) list.getView().findViewById(R.id.et_search)).setText("Zhang");
        list.getView().findViewById(R.id.tv_search).performClick();
        awaitTrue(() -> adapter.getData().size() == 1);
        assertEquals("Zhang San", adapter.getData().get(0).getVipName());

        // Adapter data and row views differ: the row view exists only after layout, so the child
        // count is awaited before the click.
        awaitTrue(() -> members.getChildCount() == 1);
        members.getChildAt(0).performClick();
        View detail = page.getChildFragmentManager().findFragmentById(R.id.fl_member_detail).getView();
        TextView code = detail.findViewById(R.id.tv_vip_code);
        // The detail loads after the tap, so its code is awaited before the name and tag are
        // compared.
        awaitTrue(() -> "V0001".equals(code.getText().toString()));
        assertEquals("Zhang San", ((TextView) detail.findViewById(R.id.tv_vip_name)).getText().toString());
        assertEquals("Regular", ((TextView) detail.findViewById(R.id.tv_tag)).getText().toString());
    }
}
