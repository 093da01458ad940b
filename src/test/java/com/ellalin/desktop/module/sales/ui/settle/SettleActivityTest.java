package com.ellalin.desktop.module.sales.ui.settle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ellalin.android.common.utils.NoDoubleClickUtils;
import com.ellalin.dataservice.stub.StubStore;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.dao.sheet.PosSheetDao;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * J22: the cart's "settle" opens SettleActivity on the sale; the bill's remark typed in its
 * SalSheetFragment goes with the sale the settle screen then submits.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettleActivityTest extends StandInTestCase {

    @Test
    public void remarkOnTheBillGoesWithTheSale() throws Exception {
        Field last = NoDoubleClickUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        JsonObject shift = new JsonObject();
        shift.addProperty("EntID", "880000000001");
        shift.addProperty("UserID", "880100000001");
        shift.addProperty("BaseID", "880300000001");
        shift.addProperty("SheetID", "PS0001");
        shift.addProperty("Status", 1);
        StubStore store = store();
        store.table("PosSign").add(shift);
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
        awaitTrue(() -> settle.getSupportFragmentManager().findFragmentById(R.id.fl_sheet) != null);
        Fragment bill = settle.getSupportFragmentManager().findFragmentById(R.id.fl_sheet);

        bill.getView().findViewById(R.id.ll_remark).performClick();
        awaitTrue(() -> bill.getFragmentManager().findFragmentByTag("RemarkTag") != null
                && ((DialogFragment) bill.getFragmentManager().findFragmentByTag("RemarkTag")).getDialog() != null);
        DialogFragment remark = (DialogFragment) bill.getFragmentManager().findFragmentByTag("RemarkTag");
        ((EditText) remark.getDialog().findViewById(R.id.et_remark)).setText("gift wrap");
        remark.getDialog().findViewById(R.id.tv_btn_confirm).performClick();

        Fragment pay = settle.getSupportFragmentManager().findFragmentById(R.id.fl_settle);
        int before = store.table("PosSalSheet").size();
        ((DigitalKeyboard) pay.getView().findViewById(R.id.digital_keyboard)).getBtnOK().performClick();
        awaitTrue(() -> store.table("PosSalSheet").size() > before);
        assertEquals("gift wrap", store.table("PosSalSheet").get(before).get("Remark").getAsString());
    }
}
