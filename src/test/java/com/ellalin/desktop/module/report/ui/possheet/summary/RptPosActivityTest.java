package com.ellalin.desktop.module.report.ui.possheet.summary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;

import com.ellalin.android.componentlib.common.factory.FileDirBuilder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.report.SalesTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/**
 * J56: the POS sales summary (M6 › POS › 1) takes its default child report from the stand-in's
 * list, opens that report library's page (downloaded from the OSS stand-in and unpacked) and, once the page has loaded, hands
 * it the week's sales per goods at the user's shop.
 */
public class RptPosActivityTest extends SalesTestCase {

    @Test
    public void handsTheSalesPerGoodsToTheReportPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the report library is not on the device yet: it is downloaded from the OSS stand-in and unpacked
        File page = new File(new FileDirBuilder().root().ReportLib().file("rpt_pos_v2").build(), "index.html");
        logInOnShift("PS-H5");
        sell("PS-H5", "880600000002", "Cola 330ml", "4", "3.50", "880400000001", "Cash", null);
        sell("PS-H5", "880600000003", "Potato chips 70g", "1", "6.00", "880400000001", "Cash", null);

        WebView web = Robolectric.buildActivity(RptPosActivity.class)
                .setup().get().findViewById(R.id.jsbr_web);
        ShadowWebView shadow = shadowOf(web);
        awaitTrue(() -> String.valueOf(shadow.getLastLoadedUrl()).endsWith(page.getAbsolutePath()));
        // the page finishes loading
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        // the library's own page, which answers the app's bridge message with a table
        String html = new String(java.nio.file.Files.readAllBytes(page.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html, html.contains("registerHandler(\"messageFromApp\"") && html.contains("<table>"));

        awaitTrue(() -> String.valueOf(shadow.getLastEvaluatedJavascript()).contains("Cola 330ml"));
        String js = shadow.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("messageFromApp") && js.contains("rptPosGoods") && js.contains("init"));
        // today's Cola (4, 14.00) and chips (6.00); the chips of 2024 are left out
        assertTrue(js, js.contains("14.00") && js.contains("20.00") && !js.contains("12.00"));
    }
}
