package com.ellalin.desktop.module.account.add;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.erp.ErpEnt;
import com.ellalin.desktop.module.account.AccountManagerActivity;
import com.ellalin.desktop.module.account.select.SelectAccountTypeDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * "Add account" opens AddAccountDialog; a named cash account (no photo) is added at the
 * service and the account list shows it. An account of a type picked in SelectAccountTypeDialog is added
 * with that type and, where the enterprise's ERP is open and set to take the accounts, passed on to it.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class AddAccountDialogTest extends StandInTestCase {

    @Test
    public void newAccountReachesTheServiceAndTheList() throws Exception {
        // Login comes before the activity is built, so the screen's first load runs as the admin
        // user.
        logInAsAdmin();
        AccountManagerActivity activity = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_account_list);
        // The list must show its two starting rows before the dialog opens; otherwise the later
        // wait for three rows could be met by the first load alone.
        awaitTrue(() -> list.getChildCount() == 2);

        View dialog = openAddAccount(activity).getView();
        ((EditText) dialog.findViewById(R.id.cet_account_name)).setText("Voucher");
        ((EditText) dialog.findViewById(R.id.cet_account_code)).setText("05");
        // OK is tapped without picking a type, so the account goes in with whatever type the
        // dialog uses by default.
        dialog.findViewById(R.id.tv_ok).performClick();

        awaitTrue(() -> list.getChildCount() == 3);
        List<JsonObject> accounts = store().table("EntAccount");
        // This relies on the store appending new rows, so the last element is the account the
        // dialog just added.
        JsonObject added = accounts.get(accounts.size() - 1);
        assertEquals("Voucher", added.get("AcctName").getAsString());
        // With no type picked, the dialog's default type must reach the service as 3.
        assertEquals(3, added.get("AcctType").getAsInt());
    }

    @Test
    public void anAccountOfAPickedTypeIsAddedAndPassedToTheErp() throws Exception {
        JsonObject autoSync = new JsonObject();
        // Each pair is a field name and value, written into the SysParams row as string
        // properties; a ParmValue of "1" turns the AutoSyncEntAccount parameter on for enterprise
        // 880000000001.
        for (String[] f : new String[][]{{"EntID", "880000000001"}, {"ParmID", "AutoSyncEntAccount"},
                {"ParmName", "Pass new accounts to the ERP"}, {"ParmValue", "1"}, {"ParmValueType", "boolean"}}) {
            autoSync.addProperty(f[0], f[1]);
        }
        store().table("SysParams").add(autoSync);
        logInAsAdmin();
        // the enterprise works with its ERP
        ErpEnt erp = new ErpEnt();
        // The same EntProID is expected back on the account passed to the ERP, so the two strings
        // must stay equal.
        erp.setEntProID("880000000001-ERPAPI-Kinggen-K8");
        erp.setStatus(ErpEnt.ENABLE);
        GlobalVariables.share().addErpEnt("880000000001", erp);
        AccountManagerActivity activity = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_account_list);
        awaitTrue(() -> list.getChildCount() == 2);

        View dialog = pickType(openAddAccount(activity), "Bank card");
        // The type name shown in the add dialog changes only after the pick, so the test waits for
        // it before typing.
        awaitTrue(() -> "Bank card".contentEquals(((TextView) dialog.findViewById(R.id.tv_account_type_name)).getText()));
        ((EditText) dialog.findViewById(R.id.cet_account_name)).setText("Card terminal");
        ((EditText) dialog.findViewById(R.id.cet_account_code)).setText("06");
        dialog.findViewById(R.id.tv_ok).performClick();

        awaitTrue(() -> list.getChildCount() == 3);
        List<JsonObject> accounts = store().table("EntAccount");
        JsonObject added = accounts.get(accounts.size() - 1);
        assertEquals("Card terminal", added.get("AcctName").getAsString());
        // The picked "Bank card" type must be stored as type 4, which is distinct from the default
        // 3 in the other test.
        assertEquals(4, added.get("AcctType").getAsInt());
        List<JsonObject> erpAccounts = store().table("ErpAccount");
        // The ERP row gets its own wait instead of being assumed present once the list has grown
        // to three rows.
        awaitTrue(() -> !erpAccounts.isEmpty());
        JsonObject passed = erpAccounts.get(0);
        assertEquals("Card terminal", passed.get("AcctName").getAsString());
        assertEquals("880000000001-ERPAPI-Kinggen-K8", passed.get("EntProID").getAsString());
    }

    /** Taps "add account" on the account screen and answers the dialog it opens. */
    static Fragment openAddAccount(AccountManagerActivity activity) throws Exception {
        activity.findViewById(R.id.tv_add_account).performClick();
        // The dialog is added after the click rather than during it, so the wait must come first;
        // the findFirst().get() below would throw if no AddAccountDialog were found.
        awaitTrue(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AddAccountDialog));
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddAccountDialog).findFirst().get();
    }

    /** Taps the add dialog's account type and the type's row in SelectAccountTypeDialog; answers the add dialog's view. */
    static View pickType(Fragment add, String typeName) throws Exception {
        View dialog = add.getView();
        dialog.findViewById(R.id.tv_account_type_name).performClick();
        // The check requires a view because the type list is read from that view next; a dialog
        // that is added but has no view yet would fail the lookup.
        awaitTrue(() -> add.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SelectAccountTypeDialog && f.getView() != null));
        RecyclerView types = add.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelectAccountTypeDialog).findFirst().get().getView().findViewById(R.id.rv_account_type);
        // A one-slot array lets the lambda hand back the row it found, since a lambda may only
        // capture effectively final locals; the wait ends when rowSaying gives a non-null row.
        View[] type = new View[1];
        awaitTrue(() -> (type[0] = rowSaying(types, typeName)) != null);
        type[0].performClick();
        return dialog;
    }
}
