package com.ellalin.desktop.module.account.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.account.AccountManagerActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * An account under review opens AccountOpeningDialog with the look-up QR code drawn on the
 * device; an account waiting for its signature shows the channel's application, and "signed"
 * closes the dialog only once the channel reports it finished.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class AccountOpeningDialogTest extends StandInTestCase {

    /**
     * Set by each test before open runs; open uses it to find the dialog.
     */
    private AccountManagerActivity mActivity;
    /**
     * The list shows four rows once the merchant accounts are loaded: the two starting rows
     * followed by the two added here.
     */
    private RecyclerView mList;

    @Test
    public void reviewShowsItsQrCodeAndSigningClosesOnceFinished() throws Exception {
        addMerchantAccounts();
        // This changes the channel's record for WX0001 to AUDITING, so the WeChat row at position
        // 2 opens the review view.
        row("AccountApply", "business_code", "WX0001").addProperty("Status", "AUDITING");
        logInAsAdmin();
        mActivity = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        mList = mActivity.findViewById(R.id.rv_account_list);
        awaitTrue(() -> mList.getChildCount() == 4);

        AccountOpeningDialog review = open(2);
        assertNotNull(((ImageView) review.getView().findViewById(R.id.iv_qr_code_audit)).getDrawable());
        // The review dialog has to be fully removed before the next open; open returns the first
        // AccountOpeningDialog it finds, so a leftover one would be returned instead of the
        // signing dialog.
        review.dismiss();
        awaitTrue(() -> !review.isAdded());

        Fragment sign = open(3);
        TextView merchant = sign.getView().findViewById(R.id.tv_info_two);
        // The merchant name comes from the channel's application, so the wait also covers that
        // request.
        awaitTrue(() -> merchant.getText().toString().contains("Sample Grocery"));
        sign.getView().findViewById(R.id.tv_had_sign).performClick();
        // While the application is not finished, "signed" only shows the no_signed toast, and the
        // dialog stays up.
        awaitTrue(() -> mActivity.getString(R.string.no_signed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sign.isAdded());

        // The channel record moves to FINISH, so the next "signed" tap closes the dialog, and the
        // account's own status in EntAccount must follow.
        row("AccountApply", "business_code", "ALI0001").addProperty("Status", "FINISH");
        sign.getView().findViewById(R.id.tv_had_sign).performClick();
        awaitTrue(() -> !sign.isAdded());
        assertEquals("FINISH", row("EntAccount", "AcctId", "880400000004").get("Status").getAsString());
    }

    @Test
    public void signingShowsWhenTheHolderNameIsMissing() throws Exception {
        addMerchantAccounts();
        // With id_card_name removed from the application, the signing dialog must still fill in
        // and stay open.
        row("AccountApply", "business_code", "ALI0001").remove("id_card_name");
        logInAsAdmin();
        mActivity = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        mList = mActivity.findViewById(R.id.rv_account_list);
        awaitTrue(() -> mList.getChildCount() == 4);

        Fragment sign = open(3);
        TextView merchant = sign.getView().findViewById(R.id.tv_info_two);
        awaitTrue(() -> merchant.getText().toString().contains("Sample Grocery"));
        assertTrue(sign.isAdded());
    }

    /** The merchant accounts the enterprise applied for: WeChat under review, Alipay waiting to be signed. */
    private static void addMerchantAccounts() throws Exception {
        for (String row : new String[]{
                "{\"EntID\": \"880000000001\", \"AcctId\": \"880400000003\", \"AcctCode\": \"03\", \"AcctName\": \"WeChat Pay\", \"AcctType\": 6, \"AcctTypeName\": \"WeChat\", \"Status\": \"AUDITING\", \"SortBy\": \"3\", \"PayMethod\": 1, \"business_code\": \"WX0001\", \"URL\": \"apply/WX0001\"}",
                "{\"EntID\": \"880000000001\", \"AcctId\": \"880400000004\", \"AcctCode\": \"04\", \"AcctName\": \"Alipay\", \"AcctType\": 8, \"AcctTypeName\": \"Alipay\", \"Status\": \"TO_BE_SIGNED\", \"SortBy\": \"4\", \"PayMethod\": 1, \"business_code\": \"ALI0001\", \"URL\": \"apply/ALI0001.png\"}"}) {
            store().table("EntAccount").add(JsonParser.parseString(row).getAsJsonObject());
        }
    }

    private static JsonObject row(String table, String field, String value) throws Exception {
        // This returns the first row whose field, read as a string, equals value; get() throws if
        // no row matches, and a row lacking the field throws too.
        return store().table(table).stream().filter(r -> value.equals(r.get(field).getAsString())).findFirst().get();
    }

    /** Chooses the account at position and taps its status action. */
    private AccountOpeningDialog open(int position) throws Exception {
        // The first tap only selects the row, which reveals tv_modify; the status action can be
        // tapped only after that.
        mList.getChildAt(position).performClick();
        awaitTrue(() -> mList.getChildAt(position).findViewById(R.id.tv_modify).isShown());
        mList.getChildAt(position).findViewById(R.id.tv_modify).performClick();
        awaitTrue(() -> mActivity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AccountOpeningDialog));
        return (AccountOpeningDialog) mActivity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AccountOpeningDialog).findFirst().get();
    }
}
