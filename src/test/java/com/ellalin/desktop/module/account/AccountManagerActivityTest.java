package com.ellalin.desktop.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.dataservice.stub.StubStore;
import com.ellalin.desktop.StandInTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * J80: the account screen lists the enterprise's payment accounts and asks the channel for the
 * status of a merchant account under review, showing the step it reached. J82: a chosen account's
 * "delete" removes it at the service and from the list.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class AccountManagerActivityTest extends StandInTestCase {

    @Test
    public void accountUnderReviewShowsTheStatusTheChannelReports() throws Exception {
        RecyclerView list = openAccounts();
        // the WeChat account was under review; its channel now waits for the signature
        list.getChildAt(2).performClick();
        awaitTrue(() -> list.getContext().getString(R.string.to_sign_up).equals(
                ((TextView) list.getChildAt(2).findViewById(R.id.tv_modify)).getText().toString()));
        assertEquals("TO_BE_SIGNED", account("880400000003").get("Status").getAsString());
    }

    @Test
    public void deletedAccountLeavesServiceAndList() throws Exception {
        RecyclerView list = openAccounts();
        list.getChildAt(1).performClick();
        awaitTrue(() -> list.getChildAt(1).findViewById(R.id.tv_delete).isShown());
        list.getChildAt(1).findViewById(R.id.tv_delete).performClick();

        awaitTrue(() -> list.getChildCount() == 3);
        assertNull(account("880400000002"));
    }

    private StubStore mStore;

    private JsonObject account(String acctId) {
        return mStore.table("EntAccount").stream().filter(r -> acctId.equals(r.get("AcctId").getAsString())).findFirst().orElse(null);
    }

    private RecyclerView openAccounts() throws Exception {
        mStore = store();
        logInAsAdmin();
        AccountManagerActivity activity = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_account_list);
        awaitTrue(() -> list.getChildCount() == 4);
        return list;
    }
}
