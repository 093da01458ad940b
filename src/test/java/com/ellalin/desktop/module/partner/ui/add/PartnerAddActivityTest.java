/*
 * Exercises PartnerAddActivity against the PnSupp table read through store(), both adding and
 * editing suppliers. A new form waits for a code starting with GYS before it is submitted. An edit
 * passes a PartnerDetail under the intent extra "data". The last test links the add screen to
 * PartnerSelectDialog in PurSheetListActivity: the add screen's result is relayed back by hand
 * with receiveResult. The supplier helper finds the edited row by its SuppEntID.
 */
package com.ellalin.desktop.module.partner.ui.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.dtb.ui.pursheetlist.PurSheetListActivity;
import com.ellalin.desktop.module.partner.bean.PartnerDetail;
import com.ellalin.desktop.module.partner.dialog.PartnerSelectDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a supplier takes the code the service numbers it with, and submitting the form
 * stores the supplier, followed by the user, and closes the screen with RESULT_OK; editing one
 * keeps its status and tax number, and a name another supplier has is refused. A supplier added from the supplier
 * picker of the purchase sheet query shows in the picker's list when the add screen closes.
 */
public class PartnerAddActivityTest extends StandInTestCase {

    @Test
    public void submittedSupplierIsStoredUnderTheServicesCode() throws Exception {
        logInAsAdmin();
        Activity activity = Robolectric.buildActivity(PartnerAddActivity.class).setup().get();
        EditText code = activity.findViewById(R.id.cet_partner_supply_no);
        // The code arrives asynchronously, so the submit is held back until the field shows it.
        awaitTrue(() -> code.getText().toString().startsWith("GYS"));

        ((EditText) activity.findViewById(R.id.cet_partner_supply_name)).setText("Fruit Farm");
        ((EditText) activity.findViewById(R.id.cet_partner_contact_phone)).setText("020-44444444");
        // tv_afterAction is the submit control here. Its success is judged only by the screen
        // finishing.
        activity.findViewById(R.id.tv_afterAction).performClick();
        awaitTrue(activity::isFinishing);

        // The caller of this screen gets RESULT_OK, the code the picker test later relays back.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject supplier = store().table("PnSupp").stream()
                .filter(r -> "Fruit Farm".equals(r.get("SuppName").getAsString())).findFirst().orElseThrow();
        // The stored SuppID must equal the code shown in the form, so saving keeps the code that
        // was issued.
        assertEquals(code.getText().toString(), supplier.get("SuppID").getAsString());
        assertEquals("020-44444444", supplier.get("Call").getAsString());
        assertEquals("880100000001", supplier.get("FollowUserID").getAsString());
        // A new supplier is saved with Status "1", unlike the status 2 that the edit test keeps.
        assertTrue(supplier.get("Status").getAsString().equals("1"));
    }

    @Test
    public void editedSupplierIsRenamedUnlessAnotherHasTheName() throws Exception {
        logInAsAdmin();
        // The detail matches the Snack World row already in PnSupp; supplier() finds that row by
        // the same SuppEntID.
        PartnerDetail detail = new PartnerDetail();
        detail.setSuppEntID("882000000002");
        detail.setSuppID("GYS0002");
        detail.setSuppName("Snack World");
        detail.setStatus(2);
        detail.setFollowUserID("880100000001");
        detail.setFollowUserName("Ada");
        Activity activity = Robolectric.buildActivity(PartnerAddActivity.class, new Intent().putExtra("data", detail))
                .setup().get();
        EditText name = activity.findViewById(R.id.cet_partner_supply_name);

        // Fresh Drinks Ltd is the other supplier's name in the table, as the list test shows, so
        // this save must be refused.
        name.setText("Fresh Drinks Ltd");
        activity.findViewById(R.id.tv_afterAction).performClick();
        // refused: the screen stays open and the supplier keeps its name
        awaitTrue(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(activity.isFinishing());
        assertEquals("Snack World", supplier().get("SuppName").getAsString());

        // A name that no other supplier has is then accepted on the same open screen, so a refusal
        // leaves the form usable.
        name.setText("Snack World Co");
        activity.findViewById(R.id.tv_afterAction).performClick();
        awaitTrue(activity::isFinishing);
        assertEquals("Snack World Co", supplier().get("SuppName").getAsString());
        // The status 2 set on the detail survives the save, so editing does not reset it to "1".
        assertEquals("2", supplier().get("Status").getAsString());
    }

    @Test
    public void editedSupplierKeepsItsTaxNumber() throws Exception {
        logInAsAdmin();
        // The stored row is given the same tax number, so the check below fails if saving
        // overwrites it.
        supplier().addProperty("TaxNo", "91440000000000002X");
        PartnerDetail detail = new PartnerDetail();
        detail.setSuppEntID("882000000002");
        detail.setSuppID("GYS0002");
        detail.setSuppName("Snack World");
        detail.setTaxNo("91440000000000002X");
        Activity activity = Robolectric.buildActivity(PartnerAddActivity.class, new Intent().putExtra("data", detail))
                .setup().get();

        // Submitting without touching any field still saves the supplier and closes the screen.
        activity.findViewById(R.id.tv_afterAction).performClick();
        awaitTrue(activity::isFinishing);
        assertEquals("91440000000000002X", supplier().get("TaxNo").getAsString());
    }

    @Test
    public void supplierAddedFromThePickerShowsInItsList() throws Exception {
        logInAsAdmin();
        FragmentActivity sheets = Robolectric.buildActivity(PurSheetListActivity.class).setup().get();
        // Looking up ll_switch inside fsv_supp scopes the click to that one filter view's switch.
        sheets.findViewById(R.id.fsv_supp).findViewById(R.id.ll_switch).performClick();
        DialogFragment picker = awaitDialog(sheets, PartnerSelectDialog.class);
        RecyclerView partners = picker.getDialog().findViewById(R.id.rv_partner_select);
        // Waiting for an existing supplier first proves the list had loaded, so a later Fruit Farm
        // row has to come from a reload.
        awaitTrue(() -> rowSaying(partners, "Fresh Drinks Ltd") != null);

        picker.getDialog().findViewById(R.id.tv_partner_top_add).performClick();
        // The recorded intent is the same one handed to receiveResult below, which matches the
        // result to this request.
        Intent add = shadowOf(sheets).getNextStartedActivityForResult().intent;
        Activity activity = Robolectric.buildActivity(PartnerAddActivity.class, add).setup().get();
        EditText code = activity.findViewById(R.id.cet_partner_supply_no);
        awaitTrue(() -> code.getText().toString().startsWith("GYS"));
        ((EditText) activity.findViewById(R.id.cet_partner_supply_name)).setText("Fruit Farm");
        activity.findViewById(R.id.tv_afterAction).performClick();
        awaitTrue(activity::isFinishing);
        // Passes the add screen's result code and data to the sheet screen, which must carry it on
        // to the picker that is still open.
        shadowOf(sheets).receiveResult(add, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());

        // partners is the RecyclerView captured before the add, so the new row must appear in the
        // same dialog.
        awaitTrue(() -> rowSaying(partners, "Fruit Farm") != null);
    }

    /**
     * Matches on SuppEntID rather than name, so the row is still found after a rename; orElseThrow
     * fails the test if the row is gone.
     */
    private static JsonObject supplier() throws Exception {
        return store().table("PnSupp").stream()
                .filter(r -> "882000000002".equals(r.get("SuppEntID").getAsString())).findFirst().orElseThrow();
    }
}
