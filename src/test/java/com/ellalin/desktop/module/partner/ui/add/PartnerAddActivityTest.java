package com.ellalin.desktop.module.partner.ui.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J69: adding a supplier takes the code the service numbers it with, and submitting the form
 * stores the supplier, followed by the user, and closes the screen with RESULT_OK.
 */
public class PartnerAddActivityTest extends StandInTestCase {

    @Test
    public void submittedSupplierIsStoredUnderTheServicesCode() throws Exception {
        logInAsAdmin();
        Activity activity = Robolectric.buildActivity(PartnerAddActivity.class).setup().get();
        EditText code = activity.findViewById(R.id.cet_partner_supply_no);
        awaitTrue(() -> code.getText().toString().startsWith("GYS"));

        ((EditText) activity.findViewById(R.id.cet_partner_supply_name)).setText("Fruit Farm");
        ((EditText) activity.findViewById(R.id.cet_partner_contact_phone)).setText("020-44444444");
        activity.findViewById(R.id.tv_afterAction).performClick();
        awaitTrue(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject supplier = store().table("PnSupp").stream()
                .filter(r -> "Fruit Farm".equals(r.get("SuppName").getAsString())).findFirst().orElseThrow();
        assertEquals(code.getText().toString(), supplier.get("SuppID").getAsString());
        assertEquals("020-44444444", supplier.get("Call").getAsString());
        assertEquals("880100000001", supplier.get("FollowUserID").getAsString());
        assertTrue(supplier.get("Status").getAsString().equals("1"));
    }
}
