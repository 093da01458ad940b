package com.ellalin.desktop.module.report.ui.possheet.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.dao.sheet.PosSheetDao;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.report.SalesTestCase;
import com.ellalin.desktop.module.sales.ui.settle.SettleActivity;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * J57: a sale rung up at the cashier (Cola scanned, settled in cash) shows in the retail sales
 * detail report (M6 › POS › 2) with its quantity and amount in the statistic bar; the sale of 2024
 * lies outside the last seven days.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PosSheetItemsActivityTest extends SalesTestCase {

    @Test
    public void aSaleAtTheCashierShowsInTheSalesDetail() throws Exception {
        logInOnShift("PS-DETAIL");
        GlobalVariables.share().setOffline(false);
        User user = GlobalVariables.share().getMyUser();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        awaitTrue(() -> ShopGoodsDataSyncHelper.existLocalData() && "PS-DETAIL".equals(GlobalVariables.share().getPosSignID())
                && new PosSheetDao().getLastDoSheetByEntID(user.getEntID(), user.getBaseID(), user.getUserID()) != null);
        ((EditText) home.findViewById(R.id.et_search_goods_code)).setText("6900000000028\n");
        TextView due = home.findViewById(R.id.tv_settlement);
        awaitTrue(() -> due.getText().toString().contains("3.50"));
        awaitTrue(() -> {
            home.findViewById(R.id.fl_settlement).performClick();
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(home).getNextStartedActivity();
        SettleActivity settle = Robolectric.buildActivity(SettleActivity.class, intent).setup().get();
        awaitTrue(() -> settle.getSupportFragmentManager().findFragmentById(R.id.fl_settle) != null);
        Fragment pay = settle.getSupportFragmentManager().findFragmentById(R.id.fl_settle);
        ((DigitalKeyboard) pay.getView().findViewById(R.id.digital_keyboard)).getBtnOK().performClick();
        List<JsonObject> sales = store().table("PosSalSheet");
        awaitTrue(() -> sales.stream().anyMatch(r -> "PS-DETAIL".equals(r.get("PosSignSheetID").getAsString())));

        Activity activity = Robolectric.buildActivity(PosSheetItemsActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        awaitTrue(() -> texts(screen).contains("Cola 330ml"));
        List<String> texts = texts(screen);
        assertEquals("1", texts.get(texts.indexOf("Qua") + 1));
        assertTrue(texts.stream().anyMatch(t -> t.endsWith("3.50")));
        assertFalse(texts.contains("Potato chips 70g"));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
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
