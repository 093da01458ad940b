/*
 * Tests the online-payment query screen by recording terminal payments (and, in the first test, a
 * sale) through the SalesTestCase helpers, opening the activity under Robolectric and reading
 * every text of its table, scrolled across all columns, with FinanceItemsActivityTest.allTexts.
 * The second test drives the account filter through its popup picker. Each check polls with
 * awaitTrue until the loaded rows show.
 */
package com.ellalin.desktop.module.report.ui.finance;

import static com.ellalin.desktop.module.report.ui.finance.FinanceItemsActivityTest.allTexts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.module.report.SalesTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The online-payment query (M6 › Finance › 2) shows today's terminal payments: a paid one
 * with the sale it paid as its source sheet, incoming and paid; a declined one with the reason it
 * failed.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class OnlinePaymentActivityTest extends SalesTestCase {

    @Test
    public void showsThePaidSaleAndTheReasonOfADeclinedPayment() throws Exception {
        logInOnShift("PS-PAY");
        // The declined payment comes first, and only the paid one's number, ZF-PAID, is also
        // passed to the sale as its last argument.
        payAtTheTerminal(4, "ZF-DECLINED", "8.00", false);
        payAtTheTerminal(4, "ZF-PAID", "6.00", true);
        String sale = sell("PS-PAY", "880600000003", "Potato chips 70g", "1", "6.00", "880400000002", "Bank card",
                "ZF-PAID").getSheetID();
        Activity activity = Robolectric.buildActivity(OnlinePaymentActivity.class).setup().get();

        // Waiting on the sale's ID, the value of the sale row, means one snapshot can then serve
        // all the asserts below.
        awaitTrue(() -> allTexts(activity).contains(sale));
        List<String> texts = allTexts(activity);
        assertTrue(texts.contains("ZF-PAID") && texts.contains("ZF-DECLINED"));
        // Compared with the resolved string resource, so the check follows whatever text the app's
        // resources give for the incoming direction.
        assertTrue(texts.contains(activity.getString(R.string.finance_in)));
        assertTrue(texts.contains("支付成功"));
        // Matched literally, including the decline reason the terminal gave, Card declined, which
        // the screen puts inside the status text.
        assertTrue(texts.contains("支付失败（原因如下：Card declined）"));
    }

    /** Narrowed to the cash account the bank-card payment is gone; All, picked again, shows it again. */
    @Test
    public void pickingAllAccountsAgainShowsEveryPayment() throws Exception {
        logInOnShift("PS-PAY-ALL");
        payAtTheTerminal(4, "ZF-ALL", "6.00", true);
        Activity activity = Robolectric.buildActivity(OnlinePaymentActivity.class).setup().get();
        // With no filter picked yet the list includes ZF-ALL, so this wait also proves the screen
        // loaded.
        awaitTrue(() -> allTexts(activity).contains("ZF-ALL"));

        // The filter panel is opened first so that the account switch inside it can be tapped by
        // pickAccount.
        activity.findViewById(R.id.im_more_filter).performClick();
        pickAccount(activity, "Cash");
        awaitTrue(() -> !allTexts(activity).contains("ZF-ALL"));
        pickAccount(activity, activity.getString(R.string.all));
        awaitTrue(() -> allTexts(activity).contains("ZF-ALL"));
    }

    /**
     * Taps the account switch, takes the latest popup window Robolectric saw on the application,
     * waits until its list has a row showing name (rowSaying answers null until then) and taps
     * that row.
     */
    private static void pickAccount(Activity activity, String name) throws InterruptedException {
        activity.findViewById(R.id.fsv_account_2).findViewById(R.id.ll_switch).performClick();
        RecyclerView accounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rv_list);
        awaitTrue(() -> rowSaying(accounts, name) != null);
        rowSaying(accounts, name).performClick();
    }
}
