/*
 * Opens VipInfoEditDialogFragment on a bare FragmentActivity, fills the name and phone on the form
 * it hosts and taps OK, then checks the EntVip table. The new row must carry Status 1 even though
 * no status control was touched.
 */
package com.ellalin.desktop.module.vip.ui.edit;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The member form (VipEditFragment in VipInfoEditDialogFragment) in add mode.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class VipEditFragmentTest extends StandInTestCase {

    /** A new member saved without touching the status buttons is saved enabled (status 1). */
    @Test
    public void newMemberIsSavedEnabled() throws Exception {
        logInAsAdmin();
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VipInfoEditDialogFragment dialog = VipInfoEditDialogFragment.newInstance();
        dialog.show(screen.getSupportFragmentManager(), VipInfoEditDialogFragment.ADD_VIP_TAG);
        // The form fragment is added to the dialog's child manager only after the dialog view
        // exists, so both are awaited before requireView is called.
        awaitTrue(() -> dialog.getView() != null
                && dialog.getChildFragmentManager().findFragmentById(R.id.fl_content) != null);
        View form = dialog.getChildFragmentManager().findFragmentById(R.id.fl_content).requireView();
        ((EditText) form.findViewById(R.id.et_member_name)).setText("Zhao Liu");
        ((EditText) form.findViewById(R.id.et_member_phone)).setText("13900000004");
        form.findViewById(R.id.tv_ok).performClick();

        List<JsonObject> vips = store().table("EntVip");
        // Saving is asynchronous. A count of 3 is the two members already held plus the new one,
        // which is appended at index 2.
        awaitTrue(() -> vips.size() == 3);
        assertEquals("Zhao Liu", vips.get(2).get("VipName").getAsString());
        assertEquals(1, vips.get(2).get("Status").getAsInt());
    }
}
