package com.ellalin.desktop.module.report.ui.finance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.android.widget.adaptivetablelayout.AdaptiveTableLayout;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.report.SalesTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * J61: the online-payment query (M6 › Finance › 2) shows today's terminal payments: a paid one
 * with the sale it paid as its source sheet, incoming and paid; a declined one with the reason it
 * failed.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class OnlinePaymentActivityTest extends SalesTestCase {

    @Test
    public void showsThePaidSaleAndTheReasonOfADeclinedPayment() throws Exception {
        logInOnShift("PS-PAY");
        payAtTheTerminal(4, "ZF-DECLINED", "8.00", false);
        payAtTheTerminal(4, "ZF-PAID", "6.00", true);
        String sale = sell("PS-PAY", "880600000003", "Potato chips 70g", "1", "6.00", "880400000002", "Bank card",
                "ZF-PAID").getSheetID();
        Activity activity = Robolectric.buildActivity(OnlinePaymentActivity.class).setup().get();

        awaitTrue(() -> allTexts(activity).contains(sale));
        List<String> texts = allTexts(activity);
        assertTrue(texts.contains("ZF-PAID") && texts.contains("ZF-DECLINED"));
        assertTrue(texts.contains(activity.getString(R.string.finance_in)));
        assertTrue(texts.contains("支付成功"));
        assertTrue(texts.contains("支付失败（原因如下：Card declined）"));
    }

    /** What the screen shows, with the table scrolled across all its columns. */
    private static List<String> allTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        AdaptiveTableLayout table = activity.findViewById(R.id.atl_ar_detail);
        table.scrollTo(0, 0);
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            collect(activity.getWindow().getDecorView(), texts);
            table.scrollBy(400, 0);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && view.getWidth() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
