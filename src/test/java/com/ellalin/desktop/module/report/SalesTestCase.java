package com.ellalin.desktop.module.report;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.common.factory.FileDirBuilder;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.possal.ScaleBean;
import com.ellalin.desktop.module.sign.apiservice.SignApiService;
import com.ellalin.desktop.module.sales.apiservice.FinanceApiService;
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.android.componentlib.callback.OnBankResponseListener;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * What the report tests share: sales kept at the stand-in as the cashier submits them (the app's
 * PosSalApiService, under an open shift of the logged-in user), and terminal payments recorded as
 * the pay dialog records them (the app's FinanceApiService), so the reports show what was sold.
 */
public abstract class SalesTestCase extends StandInTestCase {

    /**
     * Opens a shift for the seeded administrator at the seeded outlet, logs in and lets the app
     * find the open shift as the home screen does.
     */
    protected void logInOnShift(String sheetID) throws Exception {
        openShift(sheetID);
        logInAsAdmin();
        // the shift check the home screen makes, keeping the open shift as it does
        new SignApiService().requestSignCheck(new OnResponseCallback<ScaleBean>() {
            @Override
            public void success(ScaleBean sign) {
                GlobalVariables.share().setPosSign(sign);
            }

            @Override
            public void error(int code, String message) {
            }
        });
        awaitTrue(() -> sheetID.equals(GlobalVariables.share().getPosSignID()));
    }

    /**
     * Sells qua of a goods at price under the shift, paid whole into the account (paySheetID the
     * terminal payment, or null); the sale the stand-in kept.
     */
    protected static PosSheet sell(String shift, String goodsID, String goodsName, String qua, String price,
                                   String acctID, String acctName, String paySheetID) throws Exception {
        User user = GlobalVariables.share().getMyUser();
        String amo = new BigDecimal(qua).multiply(new BigDecimal(price)).setScale(2).toPlainString();
        PosSheet sheet = new PosSheet();
        sheet.setEntID(user.getEntID());
        sheet.setPosSignSheetID(shift);
        sheet.setSheetDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        sheet.setShopID(user.getShopID());
        sheet.setBaseID(user.getBaseID());
        sheet.setBaseName(user.getBaseName());
        sheet.setUserID(user.getUserID());
        sheet.setUserName(user.getUserName());
        sheet.setQua(qua);
        sheet.setAmo(amo);
        sheet.setPayAmo(amo);
        GoodsSkuItems line = new GoodsSkuItems();
        line.setGoodsID(goodsID);
        line.setGoodsName(goodsName);
        line.setQua(qua);
        line.setPrice(price);
        line.setAmo(amo);
        List<GoodsSkuItems> lines = new ArrayList<>();
        lines.add(line);
        PayItems pay = new PayItems();
        pay.setPosSignSheetID(shift);
        pay.setPayTypeID(acctID);
        pay.setPayTypeName(acctName);
        for (JsonObject account : store().table("EntAccount")) {
            if (acctID.equals(account.get("AcctId").getAsString())) {
                pay.setPayType(account.get("AcctType").getAsInt()); // as the settle screen takes it from the account
            }
        }
        pay.setPayAmo(amo);
        pay.setPaySheetID(paySheetID);
        List<PayItems> pays = new ArrayList<>();
        pays.add(pay);
        AtomicReference<Object> kept = new AtomicReference<>();
        new PosSalApiService().requestSheetCreate(sheet, lines, pays, new OnResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet data) {
                kept.set(data);
            }

            @Override
            public void error(int code, String message) {
                kept.set(message);
            }
        });
        awaitTrue(() -> kept.get() != null);
        assertTrue(String.valueOf(kept.get()), kept.get() instanceof PosSheet);
        return (PosSheet) kept.get();
    }

    /** Records a terminal payment of amo on the account type and its result (paid or declined). */
    protected static void payAtTheTerminal(int acctType, String paySheetID, String amo, boolean paid) throws Exception {
        FinanceApiService finance = new FinanceApiService();
        AtomicReference<String> step = new AtomicReference<>();
        OnBankResponseListener done = new OnBankResponseListener() {
            @Override
            public void success(String data) {
                step.set("ok");
            }

            @Override
            public void error(String code, String message) {
                step.set(message);
            }
        };
        finance.requestHBBPaySubmit(acctType, paySheetID, amo, "{}", done);
        awaitTrue(() -> step.get() != null);
        assertTrue(step.get(), "ok".equals(step.get()));
        step.set(null);
        finance.requestHBBPayUpdate(paySheetID, paid, "{}", paid ? "" : "05", paid ? "" : "Card declined", done);
        awaitTrue(() -> step.get() != null);
        assertTrue(step.get(), "ok".equals(step.get()));
    }

    /**
     * Where the report library lib's page will be once the screen has downloaded it from the OSS stand-in and
     * unpacked it (it is not on the device yet); the screen may write there.
     */
    protected static File reportPage(String lib) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return new File(new FileDirBuilder().root().ReportLib().file(lib).build(), "index.html");
    }

    /**
     * Waits for the web view to load the report page and lets it finish loading; the page must be the library's
     * own, which answers the app's bridge message with a table. The script the app then hands the page, once it
     * holds the text.
     */
    protected static String handedToReportPage(WebView web, File page, String text) throws Exception {
        ShadowWebView shadow = shadowOf(web);
        awaitTrue(() -> String.valueOf(shadow.getLastLoadedUrl()).endsWith(page.getAbsolutePath()));
        // the page finishes loading
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        // the library's own page, which answers the app's bridge message with a table
        String html = new String(java.nio.file.Files.readAllBytes(page.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html, html.contains("registerHandler(\"messageFromApp\"") && html.contains("<table>"));

        awaitTrue(() -> String.valueOf(shadow.getLastEvaluatedJavascript()).contains(text));
        return shadow.getLastEvaluatedJavascript();
    }
}
