package com.ellalin.desktop.module.dtb.ui.purdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellalin.desktop.StandInTestCase;

import org.junit.Test;

/**
 * J67: the purchase sheet detail's presenter (PurDetailFragment) audits the shown sheet at the
 * stand-in; auditing it again is refused with the service's message.
 */
public class PurDetailFragmentTest extends StandInTestCase {

    @Test
    public void auditsTheShownSheetOnce() throws Exception {
        logInAsAdmin();
        PurDetailPresenter presenter = new PurDetailPresenter(view(PurDetailContract.View.class));
        presenter.requestDetail("CG0002");
        awaitTrue(() -> mCalls.containsKey("setDetailData2View"));

        presenter.auditOperate();
        awaitTrue(() -> mCalls.containsKey("onRefresh") || mCalls.containsKey("showErrorToast"));
        assertEquals("2", store().table("DtbPurSheet").stream()
                .filter(r -> "CG0002".equals(r.get("SheetID").getAsString())).findFirst().orElseThrow()
                .get("DtbStatus").getAsString());

        presenter.auditOperate();
        awaitTrue(() -> mCalls.containsKey("showErrorToast"));
        assertTrue(String.valueOf(mCalls.get("showErrorToast")[0]).startsWith("单据不是待审核状态"));
    }
}
