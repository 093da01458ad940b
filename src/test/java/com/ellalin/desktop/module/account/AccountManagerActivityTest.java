package com.ellalin.desktop.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.dataservice.stub.StubStore;
import com.ellalin.desktop.StandInTestCase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The account screen lists the enterprise's payment accounts and asks the channel for the
 * status of a merchant account under review, showing the step it reached. A chosen account's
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

    /** The merchant accounts the enterprise applied for: WeChat under review, Alipay waiting to be signed. */
    private static void addMerchantAccounts() throws Exception {
        for (String row : new String[]{
                "{\"EntID\": \"880000000001\", \"AcctId\": \"880400000003\", \"AcctCode\": \"03\", \"AcctName\": \"WeChat Pay\", \"AcctType\": 6, \"AcctTypeName\": \"WeChat\", \"Status\": \"AUDITING\", \"SortBy\": \"3\", \"PayMethod\": 1, \"business_code\": \"WX0001\", \"URL\": \"apply/WX0001\"}",
                "{\"EntID\": \"880000000001\", \"AcctId\": \"880400000004\", \"AcctCode\": \"04\", \"AcctName\": \"Alipay\", \"AcctType\": 8, \"AcctTypeName\": \"Alipay\", \"Status\": \"TO_BE_SIGNED\", \"SortBy\": \"4\", \"PayMethod\": 1, \"business_code\": \"ALI0001\", \"URL\": \"apply/ALI0001.png\"}"}) {
            store().table("EntAccount").add(JsonParser.parseString(row).getAsJsonObject());
        }
    }

    private RecyclerView openAccounts() throws Exception {
        mStore = store();
        addMerchantAccounts();
        logInAsAdmin();
        AccountManagerActivity activity = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_account_list);
        awaitTrue(() -> list.getChildCount() == 4);
        return list;
    }
}
