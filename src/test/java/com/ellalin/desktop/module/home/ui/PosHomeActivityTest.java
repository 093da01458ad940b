package com.ellalin.desktop.module.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.store.Remember;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.sales.ui.salhome.SalHomeFragment;
import com.ellalin.desktop.module.workfunction.WorkFunctionFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * After a login against the data-service stand-in (what RLLoginPresenter leaves behind:
 * the user, its service addresses and system parameters), PosHomeActivity opens on a POS-sized
 * screen; its FragmentNavigator shows the first menu's fragment (cashier) in the content frame, a
 * slide-menu pick switches it to the work functions, whose BaseQuickAdapter list lays out its rows.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PosHomeActivityTest extends StandInTestCase {

    @Test
    public void homeShowsTheCashierThenTheWorkFunctionRows() throws Exception {
        logInAsAdmin();

        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        Fragment cashier = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(cashier instanceof SalHomeFragment);
        assertTrue(cashier.isVisible());

        // the slide menu's fifth entry, as a tap in the drawer picks it
        ListView menu = home.findViewById(R.id.lv_menu);
        menu.performItemClick(null, 4, 4);
        Fragment work = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(work instanceof WorkFunctionFragment);
        assertTrue(work.isVisible() && cashier.isHidden());

        RecyclerView modules = work.getView().findViewById(R.id.rv_function_module);
        awaitTrue(() -> modules.getChildCount() > 0);
        TextView title = modules.getChildAt(0).findViewById(R.id.tv_module_name);
        assertEquals(home.getResources().getStringArray(R.array.function_module_name)[0], title.getText().toString());
    }

    /** Logging out from the header as the home opens, its first syncs still under way, leaves no user at all. */
    @Test
    public void logoutDuringASyncLeavesNoUser() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        home.findViewById(R.id.tv_sign_out).performClick();
        awaitTrue(home::isFinishing);
        assertEquals("", Remember.getString("UserID", ""));
        assertEquals("", GlobalVariables.share().getMyUser().getUserID());
    }
}
