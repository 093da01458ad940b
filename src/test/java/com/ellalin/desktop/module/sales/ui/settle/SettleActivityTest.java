/*
 * Tests the settle screen opened from the cashier's cart. SettleActivity holds the bill fragment
 * in fl_sheet and the pay fragment in fl_settle. Each test seeds store(), opens the cashier, rings
 * up barcode 6900000000028 and calls settle(home). Member tests first seed a one-yuan cash coupon
 * through seedOneYuanCoupon and attach member 13900000001. Dialogs on the bill are found by tag,
 * mostly in the bill's child fragment manager, and awaited, because they appear only after the
 * click.
 */
package com.ellalin.desktop.module.sales.ui.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.dataservice.stub.StubStore;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.sales.CashierTestCase;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.bean.CouponFilter;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.sales.ui.verificacoupondialog.VerificateCouponDialog;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The cart's "settle" opens SettleActivity on the sale; the bill's remark typed in its
 * SalSheetFragment goes with the sale the settle screen then submits. On a member's sale the bill
 * takes another date (the administrator's SheetLimitPosSalDateEdit allows any), one of the member's
 * coupons (EntCard_ScreenVipAailableCard_Get) and points (PosSalSheet_VipScoreRuleResultGet_V2_Get,
 * by the enterprise's PosSalExchange rule).
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettleActivityTest extends CashierTestCase {

    /**
     * One member sale takes three bill edits in turn: the date set to yesterday, then the seeded
     * coupon, then points under the seeded PosSalExchange rule. Each edit is awaited on the bill's
     * own text.
     */
    @Test
    public void memberBillTakesADateACouponAndPoints() throws Exception {
        StubStore store = seedOneYuanCoupon();
        String[][] rule = {{"EntID", "880000000001"}, {"RuleID", "RULE9001"}, {"RuleName", "Points pay"},
                {"RuleType", "PosSalExchange"}, {"Score", "100"}, {"Amo", "1"}, {"Status", "1"}, {"ScoreLimit", "0"},
                {"AmoLimit", "0"}, {"AmoPercent", "0"}};
        // Added to the same store as the coupon, before the cashier opens, so the rule exists when
        // the bill asks for points.
        store.table("VipScoreRule").add(row(rule));
        PosHomeActivity home = openCashier();
        attachMember(home, "13900000001");
        scanAndAwaitTheLine(home, "6900000000028");
        SettleActivity settle = settle(home);
        Fragment bill = settle.getSupportFragmentManager().findFragmentById(R.id.fl_sheet);

        // Now minus 86400000 ms, one day, formatted yyyy-MM-dd so that splitting on '-' gives
        // year, month and day.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 86400000L));
        bill.getView().findViewById(R.id.ll_sheet_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so the parsed month is lowered by one: a month part of
        // 06 is passed as 5.
        String[] day = yesterday.split("-");
        ((DatePicker) picker.findViewById(R.id.dp_date)).updateDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1,
                Integer.parseInt(day[2]));
        picker.findViewById(R.id.tv_dialog_ok).performClick();
        TextView date = bill.getView().findViewById(R.id.tv_sheet_date);
        // startsWith allows a time part after the chosen day.
        awaitTrue(() -> date.getText().toString().startsWith(yesterday));

        takeTheCoupon(bill);

        bill.getView().findViewById(R.id.isv_score_use).performClick();
        TextView exchangeAmo = bill.getView().findViewById(R.id.tv_exchange_amo);
        // With points use switched on, the exchange amount is expected to show 1.00.
        awaitTrue(() -> exchangeAmo.getText().toString().contains("1.00"));
    }

    /**
     * Checks the discount-then-coupon order. Typing 80 in the discount dialog moves the shown
     * total from 3.33 to 2.80, and the one-yuan coupon then leaves 1.80, which is 2.80 minus 1.00.
     * So the coupon comes off the discounted total, not the first one.
     */
    @Test
    public void couponTakenAfterADiscountComesOffTheDiscountedTotal() throws Exception {
        seedOneYuanCoupon();
        PosHomeActivity home = openCashier();
        attachMember(home, "13900000001");
        scanAndAwaitTheLine(home, "6900000000028");
        Fragment bill = settle(home).getSupportFragmentManager().findFragmentById(R.id.fl_sheet);
        TextView total = bill.getView().findViewById(R.id.tv_total_amount);
        // The total is awaited before the discount so that its later change can be told apart.
        awaitTrue(() -> total.getText().toString().contains("3.33"));

        bill.getView().findViewById(R.id.ll_discount).performClick();
        awaitTrue(() -> dialog(bill.getChildFragmentManager(), "DiscountDialogFragment") != null);
        Dialog discount = dialog(bill.getChildFragmentManager(), "DiscountDialogFragment").getDialog();
        ((EditText) discount.findViewById(R.id.et_dis)).setText("80");
        clearLastClick();
        ((DigitalKeyboard) discount.findViewById(R.id.digital_keyboard)).getBtnOK().performClick();
        awaitTrue(() -> total.getText().toString().contains("2.80"));

        takeTheCoupon(bill);
        // Asserted at once, because takeTheCoupon has already waited for the coupon amount; the
        // message shows the actual total on failure.
        assertTrue(total.getText().toString(), total.getText().toString().contains("1.80"));
    }

    /**
     * Checks that Enter on a typed coupon code sends exactly one availability request, not one for
     * key down and another for key up.
     */
    @Test
    public void enterKeyOnATypedCouponCodeVerifiesItOnce() throws Exception {
        seedOneYuanCoupon();
        PosHomeActivity home = openCashier();
        attachMember(home, "13900000001");
        scanAndAwaitTheLine(home, "6900000000028");
        Fragment bill = settle(home).getSupportFragmentManager().findFragmentById(R.id.fl_sheet);
        bill.getView().findViewById(R.id.ll_verificate_coupon).performClick();
        awaitTrue(() -> dialog(bill.getChildFragmentManager(), "VerificateCouponDialog") != null);
        DialogFragment verify = dialog(bill.getChildFragmentManager(), "VerificateCouponDialog");
        AtomicInteger asks = new AtomicInteger();
        // Reflection swaps the dialog's private mVipApiService for a subclass. The subclass counts
        // each requestVipAvailableCard call, then passes it on to the inherited method, so the
        // dialog still gets its answer.
        Field service = VerificateCouponDialog.class.getDeclaredField("mVipApiService");
        service.setAccessible(true);
        service.set(verify, new VipApiService() {
            @Override
            public void requestVipAvailableCard(String vipID, String isReturnAvailable, String cardItemID,
                                                List<CouponFilter> filters, OnResponseCallback<List<Coupon>> callback) {
                asks.incrementAndGet();
                super.requestVipAvailableCard(vipID, isReturnAvailable, cardItemID, filters, callback);
            }
        });
        EditText field = verify.getDialog().findViewById(R.id.et_input);
        field.setText("CI9001");
        // The cursor sits at the end of the code, as typing would leave it.
        field.setSelection(field.length());
        // Both halves of the key press are sent, so a handler that reacts to each would show up as
        // a second request.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The count is read straight after the key events, with no wait.
        assertEquals(1, asks.get());
    }

    /** The member Zhang San holds a one-yuan cash coupon. */
    private static StubStore seedOneYuanCoupon() throws Exception {
        // EntCard defines the cash coupon CD9001. EntCardItem gives one copy of it, CI9001, to
        // member V0001; enterKeyOnATypedCouponCodeVerifiesItOnce types that code. The store is
        // returned so callers can add more rows.
        StubStore store = store();
        String[][] coupon = {{"EntID", "880000000001"}, {"CardID", "CD9001"}, {"CardName", "One off"}, {"CardType", "CASH"},
                {"CardValue", "1"}, {"LimitAmo", "0"}, {"BeginType", "0"}, {"BeginDate", "2024-01-01 00:00:00"},
                {"EndDate", "2099-12-31 23:59:59"}, {"Status", "1"}, {"GoodsList", ""}, {"BaseList", ""}, {"VipClassList", ""}};
        store.table("EntCard").add(row(coupon));
        String[][] held = {{"EntID", "880000000001"}, {"CardItemID", "CI9001"}, {"CardID", "CD9001"}, {"CardName", "One off"},
                {"CardType", "CASH"}, {"CardValue", "1"}, {"Status", "1"}, {"VipID", "881000000001"}, {"VipName", "Zhang San"},
                {"VipCode", "V0001"}, {"TakeDate", "2024/06/01 10:00:00"}};
        store.table("EntCardItem").add(row(held));
        return store;
    }

    /** Picks the member's first coupon on the bill and waits for its amount to show. */
    private static void takeTheCoupon(Fragment bill) throws Exception {
        bill.getView().findViewById(R.id.ll_coupon).performClick();
        awaitTrue(() -> dialog(bill.getChildFragmentManager(), "VipCouponDialog") != null);
        Dialog coupons = dialog(bill.getChildFragmentManager(), "VipCouponDialog").getDialog();
        RecyclerView list = coupons.findViewById(R.id.rv_vip_coupon);
        // Items in the adapter are not enough: the list must also have laid-out children, or
        // getChildAt(0) would return null.
        awaitTrue(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // tv_save confirms the choice, and the bill's favorable amount is then awaited to show
        // 1.00, the coupon's value.
        coupons.findViewById(R.id.tv_save).performClick();
        TextView couponAmo = bill.getView().findViewById(R.id.tv_favorable_amo);
        awaitTrue(() -> couponAmo.getText().toString().contains("1.00"));
    }

    private static JsonObject row(String[][] fields) {
        JsonObject r = new JsonObject();
        for (String[] f : fields) {
            // Every value goes in as a string, numbers included, and a repeated key keeps its last
            // value.
            r.addProperty(f[0], f[1]);
        }
        return r;
    }

    /**
     * Checks that the remark typed on the bill is stored on the PosSalSheet row that payment
     * submits.
     */
    @Test
    public void remarkOnTheBillGoesWithTheSale() throws Exception {
        StubStore store = store();
        PosHomeActivity home = openCashier();
        scan(home, "6900000000028");
        TextView due = home.findViewById(R.id.tv_settlement);
        // The cart showing 3.50 is the sign that the scanned line is in before settling.
        awaitTrue(() -> due.getText().toString().contains("3.50"));
        SettleActivity settle = settle(home);
        Fragment bill = settle.getSupportFragmentManager().findFragmentById(R.id.fl_sheet);

        bill.getView().findViewById(R.id.ll_remark).performClick();
        // RemarkTag is looked up in the bill's own fragment manager. Both the fragment and its
        // Dialog must exist before the text field can be reached.
        awaitTrue(() -> bill.getFragmentManager().findFragmentByTag("RemarkTag") != null
                && ((DialogFragment) bill.getFragmentManager().findFragmentByTag("RemarkTag")).getDialog() != null);
        DialogFragment remark = (DialogFragment) bill.getFragmentManager().findFragmentByTag("RemarkTag");
        ((EditText) remark.getDialog().findViewById(R.id.et_remark)).setText("gift wrap");
        remark.getDialog().findViewById(R.id.tv_btn_confirm).performClick();

        Fragment pay = settle.getSupportFragmentManager().findFragmentById(R.id.fl_settle);
        // The size before paying is where the new sale is expected to land; the wait ends once OK
        // on the pay keyboard makes the table grow.
        int before = store.table("PosSalSheet").size();
        ((DigitalKeyboard) pay.getView().findViewById(R.id.digital_keyboard)).getBtnOK().performClick();
        awaitTrue(() -> store.table("PosSalSheet").size() > before);
        // Index before is the first row past the old ones, which holds only if submission appends
        // to the table.
        assertEquals("gift wrap", store.table("PosSalSheet").get(before).get("Remark").getAsString());
    }
}
