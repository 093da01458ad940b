package com.ellalin.desktop.module.report.ui.basestock.summary;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.module.report.SalesTestCase;
import com.ellalin.desktop.module.report.ui.RptStockHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/**
 * The stock summary (M5 › Inventory › 1, RptStockHomeActivity data=0) takes its default child
 * report from the stand-in's list, opens that report library's page (downloaded from the OSS stand-in and unpacked) and, once
 * the page has loaded, hands it the stock per goods at the user's shop.
 */
public class RptStockFragmentTest extends SalesTestCase {

    @Test
    public void handsTheStockPerGoodsToTheReportPage() throws Exception {
        File page = reportPage("rpt_stock_v3");
        logInAsAdmin();

        WebView web = Robolectric.buildActivity(RptStockHomeActivity.class, new Intent().putExtra("data", 0))
                .setup().get().findViewById(R.id.jsbr_web);
        String js = handedToReportPage(web, page, "Cola 330ml");
        assertTrue(js, js.contains("messageFromApp") && js.contains("rptBaseStock") && js.contains("init"));
        // Cola: opening 48 + purchase 24
        assertTrue(js, js.contains("72"));
    }
}
