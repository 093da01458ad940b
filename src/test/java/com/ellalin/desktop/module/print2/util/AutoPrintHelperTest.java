package com.ellalin.desktop.module.print2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.desktop.module.sign.apiservice.SignApiService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * J98: printing a document — the receipt of a sale submitted through the app goes through the
 * print settings, the print count and the server's print data to the built-in printer.
 */
public class AutoPrintHelperTest extends StandInTestCase {

    @Test
    public void printsTheReceiptOfASubmittedSaleOnTheBuiltInPrinter() throws Exception {
        logInAsAdmin();
        String sheetID = submitSale();
        ShadowBuild.setBrand("SUNMI");
        IWoyouService.Stub.RAW_DATA.clear();
        AtomicReference<String> result = new AtomicReference<>();

        new AutoPrintHelper(RuntimeEnvironment.getApplication()).setOnPrintCallback(result::set)
                .startPrint("POSSALSHEET", sheetID);
        awaitTrue(() -> result.get() != null);

        assertEquals("Built-in printer" + RuntimeEnvironment.getApplication().getString(R.string.print_success), result.get());
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        for (byte[] b : IWoyouService.Stub.RAW_DATA) {
            sent.writeBytes(b);
        }
        String printed = sent.toString("GBK");
        assertTrue(printed, printed.contains("Cola 330ml x2 7.00") && printed.contains("Total 7.00"));
        List<JsonObject> times = store().table("PrintTimes");
        assertEquals(sheetID, times.get(0).get("PrintSheetID").getAsString());
        assertEquals(1, times.get(0).get("PrintTimes").getAsInt());
    }

    /** Opens a shift and submits a sale of two colas paid in cash, as the checkout does; its server id. */
    private String submitSale() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        new SignApiService().requestSignIn("100", callback(answer));
        awaitTrue(() -> answer.get() != null);
        GlobalVariables.share().setPosSign((com.ellalin.desktop.bean.possal.ScaleBean) answer.get());
        answer.set(null);
        PosSheet sheet = new PosSheet();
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
        pay.setPayAmo("7.00");
        new PosSalApiService().requestSheetCreate(sheet, List.of(line), List.of(pay), callback(answer));
        awaitTrue(() -> answer.get() != null);
        return ((PosSheet) answer.get()).getSheetID();
    }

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
