package com.ellalin.desktop.module.report.ui.basestock.summary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.ellalin.android.componentlib.common.factory.FileDirBuilder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.report.ui.RptStockHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/**
 * J62: the stock summary (M5 › Inventory › 1, RptStockHomeActivity data=0) takes its default child
 * report from the stand-in's list, opens that report library's page (downloaded from the OSS stand-in and unpacked) and, once
 * the page has loaded, hands it the stock per goods at the user's shop.
 */
public class RptStockFragmentTest extends StandInTestCase {

    @Test
    public void handsTheStockPerGoodsToTheReportPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the report library is not on the device yet: it is downloaded from the OSS stand-in and unpacked
        File page = new File(new FileDirBuilder().root().ReportLib().file("rpt_stock_v3").build(), "index.html");
        logInAsAdmin();

        WebView web = Robolectric.buildActivity(RptStockHomeActivity.class, new Intent().putExtra("data", 0))
                .setup().get().findViewById(R.id.jsbr_web);
        ShadowWebView shadow = shadowOf(web);
        awaitTrue(() -> String.valueOf(shadow.getLastLoadedUrl()).endsWith(page.getAbsolutePath()));
        // the page finishes loading
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        // the library's own page, which answers the app's bridge message with a table
        String html = new String(java.nio.file.Files.readAllBytes(page.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html, html.contains("registerHandler(\"messageFromApp\"") && html.contains("<table>"));

        // Cola: opening 48 + purchase 24
        awaitTrue(() -> String.valueOf(shadow.getLastEvaluatedJavascript()).contains("Cola 330ml"));
        String js = shadow.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("messageFromApp") && js.contains("rptBaseStock") && js.contains("init"));
        assertTrue(js, js.contains("72"));
    }
}
