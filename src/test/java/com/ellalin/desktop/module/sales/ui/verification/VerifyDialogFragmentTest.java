package com.ellalin.desktop.module.sales.ui.verification;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * A sale's QR code ("PSS…") scanned at the cashier opens the pickup check, which marks the sale
 * picked up at the stand-in (DtbStatus 2) and shows success; a second scan of the same code is told
 * the sale was already checked.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class VerifyDialogFragmentTest extends StandInTestCase {

    private static final String SALE = "PSS240105000000001001";

    @Test
    public void scannedSaleCodeIsCheckedOnceThenRefused() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();

        assertEquals(home.getString(R.string.verify_succeed), scan(home));
        assertEquals("2", store().table("PosSalSheet").get(0).get("DtbStatus").getAsString());

        assertEquals(home.getString(R.string.verify_failed), scan(home));
    }

    /** Scans the sale's code into the cashier's code box and waits for the check's verdict. */
    private String scan(PosHomeActivity home) throws Exception {
        Fragment cashier = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        ((EditText) home.findViewById(R.id.et_search_goods_code)).setText(SALE + "\n");
        awaitTrue(() -> check(cashier) != null
                && !((TextView) check(cashier).getView().findViewById(R.id.tv_status)).getText().toString().isEmpty());
        String verdict = ((TextView) check(cashier).getView().findViewById(R.id.tv_status)).getText().toString();
        check(cashier).dismiss();
        awaitTrue(() -> check(cashier) == null);
        return verdict;
    }

    private static VerifyDialogFragment check(Fragment cashier) {
        for (Fragment f : cashier.getChildFragmentManager().getFragments()) {
            if (f instanceof VerifyDialogFragment) {
                return (VerifyDialogFragment) f;
            }
        }
        return null;
    }
}
