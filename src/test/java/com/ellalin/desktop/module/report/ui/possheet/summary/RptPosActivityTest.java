package com.ellalin.desktop.module.report.ui.possheet.summary;

import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.module.report.SalesTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/**
 * The POS sales summary (M6 › POS › 1) takes its default child report from the stand-in's
 * list, opens that report library's page (downloaded from the OSS stand-in and unpacked) and, once the page has loaded, hands
 * it the week's sales per goods at the user's shop.
 */
public class RptPosActivityTest extends SalesTestCase {

    @Test
    public void handsTheSalesPerGoodsToTheReportPage() throws Exception {
        File page = reportPage("rpt_pos_v2");
        logInOnShift("PS-H5");
        sell("PS-H5", "880600000002", "Cola 330ml", "4", "3.50", "880400000001", "Cash", null);
        sell("PS-H5", "880600000003", "Potato chips 70g", "1", "6.00", "880400000001", "Cash", null);

        WebView web = Robolectric.buildActivity(RptPosActivity.class)
                .setup().get().findViewById(R.id.jsbr_web);
        String js = handedToReportPage(web, page, "Cola 330ml");
        assertTrue(js, js.contains("messageFromApp") && js.contains("rptPosGoods") && js.contains("init"));
        // today's Cola (4, 14.00) and chips (6.00); the chips of 2024 are left out
        assertTrue(js, js.contains("14.00") && js.contains("20.00") && !js.contains("12.00"));
    }
}
