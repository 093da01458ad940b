package com.ellalin.desktop.module.account.add;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.account.AccountManagerActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * J81: "add account" opens AddAccountDialog; a named cash account (no photo) is added at the
 * service and the account list shows it.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class AddAccountDialogTest extends StandInTestCase {

    @Test
    public void newAccountReachesTheServiceAndTheList() throws Exception {
        logInAsAdmin();
        AccountManagerActivity activity = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_account_list);
        awaitTrue(() -> list.getChildCount() == 2);

        activity.findViewById(R.id.tv_add_account).performClick();
        awaitTrue(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AddAccountDialog));
        View dialog = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddAccountDialog).findFirst().get().getView();
        ((EditText) dialog.findViewById(R.id.cet_account_name)).setText("Voucher");
        ((EditText) dialog.findViewById(R.id.cet_account_code)).setText("05");
        dialog.findViewById(R.id.tv_ok).performClick();

        awaitTrue(() -> list.getChildCount() == 3);
        List<JsonObject> accounts = store().table("EntAccount");
        JsonObject added = accounts.get(accounts.size() - 1);
        assertEquals("Voucher", added.get("AcctName").getAsString());
        assertEquals(3, added.get("AcctType").getAsInt());
    }
}
