/*
 * Drives AutoPrintHelper and the screens that trigger it, then reads back what the built-in
 * printer was sent. Each test logs in and builds a document: a sale created through
 * PosSalApiService, a purchase sheet submitted on DtbPurActivity, an offline sale kept on the
 * device, or a member deposit. It then clears IWoyouService.Stub.RAW_DATA and starts a print, so
 * the buffer holds only that print. printed() joins the buffer's chunks and decodes them as GBK
 * for text assertions. Server calls go through callback(), which puts either the result or the
 * error message into one AtomicReference that awaitTrue polls.
 */
package com.ellalin.desktop.module.print2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;
import com.ellalin.desktop.module.dtb.presenter.DtbPurPresenter;
import com.ellalin.desktop.module.dtb.ui.DtbPurActivity;
import com.ellalin.desktop.module.dtb.ui.PurSheetSubmitSuccessDialog;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.sales.CashierTestCase;
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.desktop.module.sign.apiservice.SignApiService;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.module.vip.bean.VipDepositSkuItems;
import com.ellalin.desktop.module.vip.bean.VipDepositSuccess;
import com.ellalin.desktop.module.vip.ui.deposit.DepositStatusDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Printing a document — the receipt of a sale submitted through the app goes through the
 * print settings, the print count and the server's print data to the built-in printer; a purchase
 * sheet submitted on the purchase screen prints from its success dialog with its own figures; an
 * offline sale reprints from the device, compiled with the template the print-settings sync brought;
 * a member's deposit prints its slip.
 */
public class AutoPrintHelperTest extends CashierTestCase {

    @Test
    public void printsTheReceiptOfASubmittedSaleOnTheBuiltInPrinter() throws Exception {
        // The login comes first because the sign-in and sale calls in submitSale run as that user.
        logInAsAdmin();
        String sheetID = submitSale();

        // The callback's result string is the printer name followed by the print_success text.
        assertEquals("Built-in printer" + RuntimeEnvironment.getApplication().getString(R.string.print_success), printSale(sheetID));
        // The receipt lines follow from submitSale: 2 x 3.50 gives the line "Cola 330ml x2 7.00"
        // and a total of 7.00.
        String printed = printed();
        assertTrue(printed, printed.contains("Cola 330ml x2 7.00") && printed.contains("Total 7.00"));
        // A single print adds one PrintTimes row for the sheet with a count of 1. The assertions
        // read only the first row.
        List<JsonObject> times = store().table("PrintTimes");
        assertEquals(sheetID, times.get(0).get("PrintSheetID").getAsString());
        assertEquals(1, times.get(0).get("PrintTimes").getAsInt());
    }

    /** A receipt laid out by a 3.0 template prints when a field that hides when empty is empty (a sale with no member). */
    @Test
    public void receiptWithAnEmptyHiddenFieldBesideALabelPrints() throws Exception {
        logInAsAdmin();
        String sheetID = submitSale();
        // The stored template row's PrintFormat is replaced before printing. In the new layout,
        // the vip field carries IsShowNullText="0" and sits beside a fixed "Member" label, and the
        // sale has no member, so the field is empty.
        row("PrintTemplate", "TemplateID", "TPL-POSSALSHEET").addProperty("PrintFormat",
                "<?xml version=\"1.0\" encoding=\"GBK\"?>\n<Report Name=\"POSSALSHEET\" VersionCode=\"3.0\">"
                + "<ReportPage Name=\"Page1\" PaperWidth=\"58\" LeftMargin=\"0\" RightMargin=\"0\" TopMargin=\"0\" BottomMargin=\"0\">"
                + "<ReportTitleBand Width=\"58\" Height=\"8\">"
                + "<TextObject Name=\"code\" Text=\"No. [Printer_PrintSingleDataGet_V2_Get.table1.SheetCode]\" Left=\"0\" Top=\"0\" Width=\"58\" Height=\"4\" XScale=\"1\" YScale=\"1\"/>"
                + "<TextObject Name=\"vipLabel\" Text=\"Member\" Left=\"0\" Top=\"4\" Width=\"20\" Height=\"4\" XScale=\"1\" YScale=\"1\"/>"
                + "<TextObject Name=\"vip\" Text=\"[Printer_PrintSingleDataGet_V2_Get.table1.VipName]\" IsShowNullText=\"0\" Left=\"20\" Top=\"4\" Width=\"38\" Height=\"4\" XScale=\"1\" YScale=\"1\"/>"
                + "</ReportTitleBand></ReportPage></Report>");

        assertEquals("Built-in printer" + RuntimeEnvironment.getApplication().getString(R.string.print_success), printSale(sheetID));
        // Both fixed texts must still appear, so the empty hidden field must not stop the rest of
        // the page from printing.
        assertTrue(printed(), printed().contains("No. ") && printed().contains("Member"));
    }

    /** Prints the sale's receipt on the built-in printer, as the cashier's auto-print does, and gives its result. */
    private String printSale(String sheetID) throws Exception {
        // The device brand is set before every print, because these tests read only the built-in
        // printer's buffer.
        ShadowBuild.setBrand("SUNMI");
        // The buffer is cleared first, so printed() sees only this receipt and nothing from
        // earlier prints in the run.
        IWoyouService.Stub.RAW_DATA.clear();
        AtomicReference<String> result = new AtomicReference<>();
        // startPrint runs asynchronously and reports through the callback, which the wait below
        // polls.
        new AutoPrintHelper(RuntimeEnvironment.getApplication()).setOnPrintCallback(result::set)
                .startPrint("POSSALSHEET", sheetID);
        awaitTrue(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void purchaseSheetMadeOnThePurchaseScreenPrintsItsFigures() throws Exception {
        logInAsAdmin();
        syncGoods();
        ShadowBuild.setBrand("SUNMI");
        // The "data" extra of 2 selects the screen's mode, and the test passes it as the purchase
        // screen expects.
        DtbPurActivity screen = Robolectric.buildActivity(DtbPurActivity.class, new Intent().putExtra("data", 2)).setup().get();
        // mPresenter is private, so reflection reads it to drive the screen the way its controls
        // would.
        Field field = DtbPurActivity.class.getDeclaredField("mPresenter");
        field.setAccessible(true);
        DtbPurPresenter presenter = (DtbPurPresenter) field.get(screen);
        // the screen opens its draft sheet from the device's database before anything can be scanned
        Field draft = DtbPurPresenter.class.getDeclaredField("mDtbSheet");
        draft.setAccessible(true);
        // The lambda cannot throw a checked exception, so IllegalAccessException is wrapped as an
        // unchecked one.
        awaitTrue(() -> {
            try {
                return draft.get(presenter) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        // scan a cola onto the sheet, take the supplier and submit, as the screen's controls do
        Field goodsField = DtbPurActivity.class.getDeclaredField("mPurGoodsAdapter");
        goodsField.setAccessible(true);
        BaseQuickAdapter<?, ?> goods = (BaseQuickAdapter<?, ?>) goodsField.get(screen);
        // Scanning is asynchronous, and the wait below ends once the goods adapter shows a line.
        presenter.searchGoodsByBarcode("1", "6900000000028");
        awaitTrue(() -> !goods.getData().isEmpty());
        PnSuppArchive supplier = new PnSuppArchive();
        supplier.setSuppEntID("882000000001");
        supplier.setSuppName("Fresh Drinks Ltd");
        presenter.upDateDtbSheet(supplier);
        TextView supplierName = screen.findViewById(R.id.tv_distributor_name);
        // Submitting waits until the supplier name is on screen, so the sheet holds the supplier
        // before it is sent.
        awaitTrue(() -> "Fresh Drinks Ltd".contentEquals(supplierName.getText()));
        presenter.submitDtbSheet();
        DialogFragment done = awaitDialog(screen, PurSheetSubmitSuccessDialog.class);
        // The submitted sheet is found as the DtbPurSheet row whose SheetID has the CG2 prefix.
        // orElseThrow fails the test if no such row exists.
        String sheetID = store().table("DtbPurSheet").stream().map(r -> r.get("SheetID").getAsString())
                .filter(id -> id.startsWith("CG2")).findFirst().orElseThrow();
        // The buffer is cleared after submission and before the dialog's print button, so only the
        // purchase print is read.
        IWoyouService.Stub.RAW_DATA.clear();

        done.getDialog().findViewById(R.id.tv_btn_print).performClick();

        // The wait ends when the printed header carries the sheet's own id.
        awaitTrue(() -> printed().contains("Purchase " + sheetID));
        String printed = printed();
        assertTrue(printed, printed.contains("Supplier Fresh Drinks Ltd") && printed.contains("Cola 330ml x1"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void offlineSaleReprintsFromTheTemplateTheSyncBrought() throws Exception {
        logInAsAdmin();
        Robolectric.buildActivity(PosHomeActivity.class).setup();
        // the home's print-settings sync has kept the settings (with their templates) on the device
        awaitTrue(() -> AutoPrintHelper.isNeedAutoPrint("VIPGOODSCOUNTITEMS"));
        ShadowBuild.setBrand("SUNMI");
        // The offline sale is dated now, in the yyyy-MM-dd HH:mm:ss form, so the local sale detail
        // can find it.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // an offline checkout kept the sale and its line on the device, not yet synced
        keepOfflineSale("LS0002", now);
        View detail = openLocalSale("LS0002");
        IWoyouService.Stub.RAW_DATA.clear();

        // Reprinting starts from the local sale's detail view, not from AutoPrintHelper directly.
        detail.findViewById(R.id.tv_print).performClick();

        awaitTrue(() -> printed().contains("Potato chips 70g x1"));
        // The total of 6 comes from the offline sale's line, not from the server.
        assertTrue(printed(), printed().contains("Total 6"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void depositSlipPrintsTheMembersDepositedGoods() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        // The wait ends once synced settings turn auto-print on for deposit sheets, which the
        // status dialog needs before it prints by itself.
        awaitTrue(() -> AutoPrintHelper.isNeedAutoPrint("VIPDEPOSITSHEET"));
        ShadowBuild.setBrand("SUNMI");
        // a sale of six colas to Zhang San, four of which he leaves in the locker
        JsonObject sale = new JsonObject();
        sale.addProperty("SheetID", "XS0002");
        sale.addProperty("VipID", "881000000001");
        sale.addProperty("SheetDate", "2024-03-01 10:00:00");
        // A sale of six colas for the member is added straight to the server-side tables, so
        // getDepositGoods can offer it.
        store().table("PosSalSheet").add(sale);
        JsonObject line = new JsonObject();
        line.addProperty("SheetID", "XS0002");
        line.addProperty("GoodsID", "880600000002");
        line.addProperty("SkuID", "880700000002");
        line.addProperty("GoodsName", "Cola 330ml");
        line.addProperty("Qua", "6");
        store().table("GoodsSkuItems").add(line);
        AtomicReference<Object> answer = new AtomicReference<>();
        new PosSalApiService().getDepositGoods(1, "2024-01-01", "2024-12-31", "", "881000000001", 0, callback(answer));
        awaitTrue(() -> answer.get() != null);
        // getAndSet(null) takes the goods and empties the reference, so the next wait needs a
        // fresh answer. The cast fails if the call returned an error message instead.
        List<VipDepositSkuItems> bought = (List<VipDepositSkuItems>) answer.getAndSet(null);
        // Four of the six bought colas are deposited, which the slip must show as x4.
        bought.get(0).setQua("4");
        new VipApiService().addVipDepositGoods("881000000001", "0", bought, callback(answer));
        awaitTrue(() -> answer.get() != null);
        VipDepositSuccess done = (VipDepositSuccess) answer.get();
        IWoyouService.Stub.RAW_DATA.clear();

        // the deposit's status dialog prints the slip (auto-print is on for it)
        new DepositStatusDialog("0", done).show(home.getSupportFragmentManager(), null);

        // The wait ends when the slip header carries the deposit sheet id returned by
        // addVipDepositGoods.
        awaitTrue(() -> printed().contains("Deposit " + done.getSheetID()));
        String printed = printed();
        assertTrue(printed, printed.contains("Member Zhang San V0001") && printed.contains("Cola 330ml")
                && printed.contains("x4"));
    }

    /** What the built-in printer was sent, as text. */
    private static String printed() {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The loop walks a copy of the buffer list, so chunks added while it reads do not change
        // the iteration. The chunks are joined in the order they were sent.
        for (byte[] b : new ArrayList<>(IWoyouService.Stub.RAW_DATA)) {
            sent.writeBytes(b);
        }
        // The bytes are decoded as GBK, the encoding the receipt templates declare.
        return new String(sent.toByteArray(), Charset.forName("GBK"));
    }

    /** Opens a shift and submits a sale of two colas paid in cash, as the checkout does; its server id. */
    private String submitSale() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        // A shift is opened first with the sign-in call, and its result is stored globally before
        // the sale is created.
        new SignApiService().requestSignIn("100", callback(answer));
        awaitTrue(() -> answer.get() != null);
        GlobalVariables.share().setPosSign((com.ellalin.desktop.bean.possal.ScaleBean) answer.get());
        // The reference is emptied so the next wait is not satisfied by the sign-in answer.
        answer.set(null);
        PosSheet sheet = new PosSheet();
        // The amounts are consistent: 2 at 3.50 makes the 7.00 line amount, the sheet amount and
        // the cash payment.
        sheet.setAmo("7.00");
        GoodsSkuItems line = new GoodsSkuItems();
        line.setGoodsID("880600000002");
        line.setGoodsName("Cola 330ml");
        line.setQua("2");
        line.setPrice("3.50");
        line.setSalesAmo("7.00");
        line.setAmo("7.00");
        PayItems pay = new PayItems();
        pay.setPayTypeName("Cash");
        pay.setPayType(PayItems.PayType.CASH);
        pay.setPayAmo("7.00");
        new PosSalApiService().requestSheetCreate(sheet, List.of(line), List.of(pay), callback(answer));
        awaitTrue(() -> answer.get() != null);
        // The cast to PosSheet fails if the create call returned an error message.
        return ((PosSheet) answer.get()).getSheetID();
    }

    /**
     * Both outcomes fill the same reference, so every wait ends even on a server error. Success
     * stores the data and error stores the message string, and a caller's cast then fails.
     */
    private static <T> OnResponseCallback<T> callback(AtomicReference<Object> answer) {
        return new OnResponseCallback<T>() {
            @Override
            public void success(T data) {
                answer.set(data);
            }

            @Override
            public void error(int code, String message) {
                answer.set(message);
            }
        };
    }
}
