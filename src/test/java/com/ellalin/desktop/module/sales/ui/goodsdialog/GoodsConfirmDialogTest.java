/*
 * Rings up a cola as the cashier, opens its cart line's edit dialog, types 3.00 over the 3.50
 * price and fills in the authorisation dialog with a given phone and password. It then reads the
 * amount of the first stored line. The two tests share changePriceAuthorisedBy and differ only in
 * the authoriser: one waits for the amount to reach 3.00, the other for a toast, and then checks
 * the amount is still 3.50. The click reset, the store edit and the login all run before the
 * activity is built. mSheet is set inside the helper before amo reads it.
 */
package com.ellalin.desktop.module.sales.ui.goodsdialog;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.ui.widget.clearedittext.LeftClearEditText;
import com.ellalin.android.common.utils.NoDoubleClickUtils;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.dao.sheet.GoodsSkuItemsDao;
import com.ellalin.desktop.dao.sheet.PosSheetDao;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.sales.ui.discountdialog.AuthConfirmDialog;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * A cashier without the price limit taps a cart line, types a lower price and confirms; a
 * supervisor's phone and password authorise it (SysLimit_LimitValueCheck_Get) and the line keeps the
 * new price; an authoriser who lacks the limit is refused and the price stays.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class GoodsConfirmDialogTest extends StandInTestCase {

    /**
     * The cashier's open sale, set by changePriceAuthorisedBy. amo reads its lines, so it stays
     * null until that helper has run.
     */
    private PosSheet mSheet;

    /** The keyboard's double-click guard keeps its last click in a static; a new process has none. */
    @Before
    public void clicksAsANewProcess() throws Exception {
        Field last = NoDoubleClickUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        // setAccessible lets the field be written whatever its visibility, and null is the
        // receiver a static field takes.
        last.setLong(null, 0L);
    }

    @Test
    public void supervisorAuthorisesALowerPrice() throws Exception {
        // This phone is the authoriser the test expects to hold the limit. The single scanned
        // cola's amount should go from 3.50 to the typed 3.00.
        changePriceAuthorisedBy("13800000001", "123456");
        awaitTrue(() -> amo().compareTo(new BigDecimal("3.00")) == 0);
    }

    @Test
    public void authoriserWithoutTheLimitIsRefused() throws Exception {
        // The authoriser is the same account the cashier logged in with, the one without the
        // limit. The test waits for any toast, then checks the amount kept 3.50.
        changePriceAuthorisedBy("13800000002", "654321");
        awaitTrue(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, amo().compareTo(new BigDecimal("3.50")));
    }

    /** As the cashier: rings up a Cola, opens its line, types 3.00, confirms and authorises by phone/pwd. */
    private void changePriceAuthorisedBy(String phone, String pwd) throws Exception {
        // goods without specs: their one SKU has no spec values
        for (JsonObject sku : store().table("Sku")) {
            sku.addProperty("SkuItems", "");
        }
        logIn("13800000002", "654321");
        User user = GlobalVariables.share().getMyUser();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        // Local goods and the open sale appear asynchronously after the activity starts, so both
        // are waited for before the sheet is read or a code is scanned.
        awaitTrue(ShopGoodsDataSyncHelper::existLocalData);
        awaitTrue(() -> new PosSheetDao().getLastDoSheetByEntID(user.getEntID(), user.getBaseID(), user.getUserID()) != null);
        mSheet = new PosSheetDao().getLastDoSheetByEntID(user.getEntID(), user.getBaseID(), user.getUserID());
        ((EditText) home.findViewById(R.id.et_search_goods_code)).setText("6900000000028\n");
        Fragment cart = home.getSupportFragmentManager().findFragmentById(R.id.fl_content)
                .getChildFragmentManager().findFragmentById(R.id.fl_right);
        RecyclerView lines = cart.getView().findViewById(R.id.rv_goods);
        // Waiting on the stored line first and then on the adapter count covers both the save and
        // the list refresh.
        awaitTrue(() -> !new GoodsSkuItemsDao().getBySheetID(mSheet.getSheetID()).isEmpty());
        // row 0 is the group header, row 1 the Cola line
        awaitTrue(() -> lines.getAdapter().getItemCount() == 2);
        // The list is measured and laid out at 1280x800 by hand and scrolled to row 1. This is
        // retried until row 1 has a bound view holder, since a holder exists only once its row is
        // laid out.
        awaitTrue(() -> {
            lines.measure(android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
            lines.layout(0, 0, 1280, 800);
            lines.scrollToPosition(1);
            return lines.findViewHolderForAdapterPosition(1) != null;
        });
        lines.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root_content).performClick();
        FragmentManager fm = cart.getFragmentManager();
        // The edit dialog is found by its tag, and the wait also covers getDialog, because a
        // DialogFragment can be added before its Dialog is created.
        awaitTrue(() -> fm.findFragmentByTag("GoodsEditTag") != null
                && ((GoodsConfirmDialog) fm.findFragmentByTag("GoodsEditTag")).getDialog() != null);
        GoodsConfirmDialog edit = (GoodsConfirmDialog) fm.findFragmentByTag("GoodsEditTag");
        TextView price = edit.getDialog().findViewById(R.id.et_now_price);
        TextView name = edit.getDialog().findViewById(R.id.tv_goods_name);
        // Seeing the cola's name and its 3.5 price confirms the dialog has bound the line before
        // the price is overwritten.
        awaitTrue(() -> name.getText().toString().contains("Cola") && price.getText().toString().contains("3.5"));
        price.setText("3.00");
        ((DigitalKeyboard) edit.getDialog().findViewById(R.id.keyboard_view)).getBtnOK().performClick();
        // Confirming opens a plain dialog with an OK button, found as the latest dialog shown;
        // tapping its OK leads on to the authorisation dialog.
        awaitTrue(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();

        awaitTrue(() -> fm.findFragmentByTag(AuthConfirmDialog.TAG) != null
                && ((AuthConfirmDialog) fm.findFragmentByTag(AuthConfirmDialog.TAG)).getDialog() != null);
        AuthConfirmDialog auth = (AuthConfirmDialog) fm.findFragmentByTag(AuthConfirmDialog.TAG);
        ((LeftClearEditText) auth.getDialog().findViewById(R.id.et_account)).getEditText().setText(phone);
        ((LeftClearEditText) auth.getDialog().findViewById(R.id.et_password)).getEditText().setText(pwd);
        auth.getDialog().findViewById(R.id.btn_login).performClick();
    }

    private BigDecimal amo() {
        // Reads the sheet's first line fresh from the DAO on each call, so awaitTrue sees each new
        // save.
        return new BigDecimal(new GoodsSkuItemsDao().getBySheetID(mSheet.getSheetID()).get(0).getAmo());
    }
}
