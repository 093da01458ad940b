/*
 * Drives the members page inside PosHomeActivity. openMembers logs in, opens the page from the
 * menu, waits for the two listed members and selects the first; the two tests then open the form
 * from the add button or from the detail's edit button. dialogContent finds the dialog by tag in
 * the page's child fragment manager and returns the hosted form's view. Saves are checked both in
 * the EntVip and VipTag tables and on screen.
 */
package com.ellalin.desktop.module.vip.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.vip.ui.list.VipListFragment;
import com.ellalin.desktop.module.vip.ui.list.adapter.VipListAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The member form (VipInfoEditDialogFragment over VipEditFragment) adds a member from the
 * members page's "add member" and saves an edited member from the detail's edit button; both reach
 * the data-service stand-in and the page shows the result.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class VipInfoEditDialogFragmentTest extends StandInTestCase {

    /**
     * Set by openMembers; members() reads its fragment manager, so it is null until openMembers
     * has run.
     */
    private PosHomeActivity mHome;
    private VipListFragment mList;

    @Test
    public void addMemberKeepsTheNewMemberAndListsIt() throws Exception {
        openMembers();
        // The add button shows the dialog under the tag addVipTag, which dialogContent waits for.
        mList.getView().findViewById(R.id.ll_add_member).performClick();
        View form = dialogContent("addVipTag");
        ((EditText) form.findViewById(R.id.et_member_name)).setText("Wang Wu");
        ((EditText) form.findViewById(R.id.et_member_phone)).setText("13900000003");
        // a new member's status starts enabled: the clerk picking "enabled" keeps it
        form.findViewById(R.id.ll_enable).performClick();
        form.findViewById(R.id.tv_ok).performClick();

        List<JsonObject> vips = store().table("EntVip");
        // Waits for both the new row and the dialog's removal, so the save has finished and the
        // dialog has closed before the list is checked.
        awaitTrue(() -> vips.size() == 3 && members().findFragmentByTag("addVipTag") == null);
        JsonObject added = vips.get(2);
        assertEquals("Wang Wu", added.get("VipName").getAsString());
        // The test enters no outlet, so the BaseID checked here is filled in by the save itself.
        assertEquals("880300000001", added.get("BaseID").getAsString());
        VipListAdapter adapter = (VipListAdapter) ((androidx.recyclerview.widget.RecyclerView)
                mList.getView().findViewById(R.id.rv_member)).getAdapter();
        // The list reloads after the save; three entries means the new member was fetched back.
        awaitTrue(() -> adapter.getData().size() == 3);
    }

    @Test
    public void editedMemberIsSavedWithItsTags() throws Exception {
        openMembers();
        View detail = members().findFragmentById(R.id.fl_member_detail).getView();
        // The detail's edit button opens the same dialog under editVipTag, prefilled with the
        // selected member.
        detail.findViewById(R.id.fl_vip_edit).performClick();
        View form = dialogContent("editVipTag");
        EditText name = form.findViewById(R.id.et_member_name);
        assertEquals("Zhang San", name.getText().toString());
        name.setText("Zhang Wei");
        form.findViewById(R.id.tv_ok).performClick();

        TextView shown = detail.findViewById(R.id.tv_vip_name);
        // The detail refreshes after the save, so the shown name is awaited before the store is
        // read.
        awaitTrue(() -> "Zhang Wei".equals(shown.getText().toString()));
        JsonObject vip = store().table("EntVip").get(0);
        assertEquals("Zhang Wei", vip.get("VipName").getAsString());
        // The phone was not touched, so it must be saved unchanged. The member's single VipTag row
        // must also remain one row after the save.
        assertEquals("13900000001", vip.get("Phone").getAsString());
        assertEquals(1, store().table("VipTag").size());
    }

    /** Logs in, opens the members page (M2) and picks its first member, Zhang San. */
    private void openMembers() throws Exception {
        logInAsAdmin();
        mHome = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        ((ListView) mHome.findViewById(R.id.lv_menu)).performItemClick(null, 2, 2);
        mList = (VipListFragment) members().findFragmentById(R.id.fl_member_list);
        VipListAdapter adapter = (VipListAdapter) ((androidx.recyclerview.widget.RecyclerView)
                mList.getView().findViewById(R.id.rv_member)).getAdapter();
        awaitTrue(() -> adapter.getData().size() == 2);
        // Calls the list's item-click handler directly with no view. Position 0 is Zhang San,
        // whose code V0001 the detail must show before this method returns.
        mList.onItemClick(adapter, null, 0);
        View detail = members().findFragmentById(R.id.fl_member_detail).getView();
        awaitTrue(() -> "V0001".equals(((TextView) detail.findViewById(R.id.tv_vip_code)).getText().toString()));
    }

    /** The members page's own fragments: the list, the detail and the dialogs they show. */
    private FragmentManager members() {
        // The members page sits in the home activity's fl_content. Its list, detail and dialogs
        // live in that page's child manager, not in the activity's.
        return mHome.getSupportFragmentManager().findFragmentById(R.id.fl_content).getChildFragmentManager();
    }

    /** The form page inside the dialog shown under tag. */
    private View dialogContent(String tag) throws Exception {
        FragmentManager fm = members();
        // The tag is looked up again on each poll because the dialog may not be added yet. Its
        // view must exist before its child manager holds the form.
        awaitTrue(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        VipInfoEditDialogFragment dialog = (VipInfoEditDialogFragment) fm.findFragmentByTag(tag);
        awaitTrue(() -> dialog.getChildFragmentManager().findFragmentById(R.id.fl_content) != null);
        // isVisible confirms that the dialog is showing, not just added.
        assertTrue(dialog.isVisible());
        return dialog.getChildFragmentManager().findFragmentById(R.id.fl_content).getView();
    }
}
