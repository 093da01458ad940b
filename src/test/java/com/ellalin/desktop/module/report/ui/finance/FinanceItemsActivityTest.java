package com.ellalin.desktop.module.report.ui.finance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ellalin.android.widget.adaptivetablelayout.AdaptiveTableLayout;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.report.SalesTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The account movement detail (M6 › Finance › 1) shows the payments of the week's sales,
 * each into its account with the account's running balance, and the received sum.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class FinanceItemsActivityTest extends SalesTestCase {

    @Test
    public void showsTheWeeksMovementsWithBalancesAndSums() throws Exception {
        logInOnShift("PS-ACCT");
        String first = sell("PS-ACCT", "880600000002", "Cola 330ml", "4", "3.50", "880400000001", "Cash", null).getSheetID();
        String second = sell("PS-ACCT", "880600000003", "Potato chips 70g", "2", "6.00", "880400000001", "Cash", null).getSheetID();
        Activity activity = Robolectric.buildActivity(FinanceItemsActivity.class).setup().get();

        awaitTrue(() -> allTexts(activity).contains(second));
        List<String> texts = allTexts(activity);
        // 14.00 and 12.00 into cash after the 12.00 cash sale of 2024: balances 26.00 and 38.00;
        // received this week 26.00
        assertTrue(texts.contains(first));
        assertTrue(texts.stream().anyMatch(t -> t.endsWith("14.00")));
        assertTrue(texts.stream().anyMatch(t -> t.endsWith("38.00")));
        assertTrue(texts.stream().filter(t -> t.endsWith("26.00")).count() >= 2);
        assertFalse(texts.contains("PSS240105000000001001"));
    }

    /** What the screen shows, with the table scrolled across all its columns. */
    static List<String> allTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        AdaptiveTableLayout table = activity.findViewById(R.id.atl_ar_detail);
        table.scrollTo(0, 0);
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            texts.addAll(texts(activity.getWindow().getDecorView()));
            table.scrollBy(400, 0);
        }
        return texts;
    }
}
