package com.ellalin.desktop.module.sales.ui.payingdialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.utils.NoDoubleClickUtils;
import com.ellalin.dataservice.stub.StubStore;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.dao.sheet.PosSheetDao;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.sales.ui.settle.SettleActivity;
import com.ellalin.desktop.module.sales.ui.settledialog.PayAccountAdapter;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * J25: settling with a card account (type 9) starts the Sunmi payment app; the bank service records
 * the payment, the terminal declines (the stand-in answers unpaid), the payment is recorded failed
 * and no sale is submitted.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SunmiPayDialogFragmentTest extends StandInTestCase {

    @Test
    public void declinedCardPaymentLeavesTheSaleUnpaid() throws Exception {
        Field last = NoDoubleClickUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        StubStore store = store();
        JsonObject shift = new JsonObject();
        shift.addProperty("EntID", "880000000001");
        shift.addProperty("UserID", "880100000001");
        shift.addProperty("BaseID", "880300000001");
        shift.addProperty("SheetID", "PS0001");
        shift.addProperty("Status", 1);
        store.table("PosSign").add(shift);
        JsonObject card = new JsonObject();
        card.addProperty("EntID", "880000000001");
        card.addProperty("AcctId", "880400000009");
        card.addProperty("AcctName", "Card pay");
        card.addProperty("AcctType", 9);
        card.addProperty("SortBy", "3");
        card.addProperty("PayMethod", 0);
        store.table("EntAccount").add(card);
        int seededPays = store.table("HBBPay").size();
        int seededSales = store.table("PosSalSheet").size();
        PackageInfo sunmiPay = new PackageInfo();
        sunmiPay.packageName = "com.sunmi.payment";
        sunmiPay.applicationInfo = new ApplicationInfo();
        sunmiPay.applicationInfo.packageName = "com.sunmi.payment";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(sunmiPay);
        logInAsAdmin();
        GlobalVariables.share().setOffline(false);
        User user = GlobalVariables.share().getMyUser();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        awaitTrue(() -> ShopGoodsDataSyncHelper.existLocalData() && "PS0001".equals(GlobalVariables.share().getPosSignID())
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
        RecyclerView accounts = pay.getView().findViewById(R.id.rv_account);
        PayAccountAdapter adapter = (PayAccountAdapter) accounts.getAdapter();
        awaitTrue(() -> adapter.getItemCount() > 2);
        int position = 0;
        while (!"Card pay".equals(adapter.getData().get(position).getAcctName())) {
            position++;
        }
        int at = position;
        awaitTrue(() -> {
            accounts.scrollToPosition(at);
            return accounts.findViewHolderForAdapterPosition(at) != null;
        });
        accounts.findViewHolderForAdapterPosition(at).itemView.performClick();
        ((DigitalKeyboard) pay.getView().findViewById(R.id.digital_keyboard)).getBtnOK().performClick();

        awaitTrue(() -> store.table("HBBPay").size() > seededPays
                && "3".equals(store.table("HBBPay").get(seededPays).get("Status").getAsString()));
        assertEquals(0, new BigDecimal("3.5").compareTo(store.table("HBBPay").get(seededPays).get("Amo").getAsBigDecimal()));
        assertEquals(seededSales, store.table("PosSalSheet").size());
    }
}
