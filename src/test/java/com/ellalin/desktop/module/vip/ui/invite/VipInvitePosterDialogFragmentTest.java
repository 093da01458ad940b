package com.ellalin.desktop.module.vip.ui.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.desktop.StandInTestCase;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The invite poster (VipInvitePosterDialogFragment's presenter) offers the stand-in's
 * "UserInvite" templates and, the poster library not yet on disk, asks for the write permission to
 * fetch it; the library comes down from the OSS stand-in (a zip of resources/oss/poster/lib-1/),
 * is unpacked and its page loaded, and the page is told to draw the first template with the
 * outlet's invitation link (for the QR code) from the stand-in.
 */
public class VipInvitePosterDialogFragmentTest extends StandInTestCase {

    @Test
    @SuppressWarnings("unchecked")
    public void templatesAreOfferedAndTheOutletsLinkIsFetched() throws Exception {
        logInAsAdmin();
        VipInvitePosterPresent presenter = new VipInvitePosterPresent(view(VipInvitePosterContract.View.class));
        presenter.initData(PosterType.USER_INVITE);
        presenter.start();
        awaitTrue(() -> mCalls.containsKey("requestWritePermission"));
        Map<String, List<PosterTemplateEntity.Template>> templates =
                (Map<String, List<PosterTemplateEntity.Template>>) mCalls.get("showTemplatesOption")[1];
        assertEquals("881600000001", templates.get("UserInvite").get(0).TemplateID);

        presenter.downLoadPosterLib();
        awaitTrue(() -> mCalls.containsKey("sendData2Web"));
        String page = (String) mCalls.get("loadTemplateFrame")[0];
        assertTrue(page, page.endsWith("/ReportLib/1/index.html"));
        assertTrue(new File(page.substring("file:///".length())).isFile());
        assertTrue(new File(new File(page.substring("file:///".length())).getParentFile(), "templates/881600000001.png").isFile());
        JSONObject init = new JSONObject((String) mCalls.get("sendData2Web")[0]);
        assertEquals("init", init.getString("type"));
        assertEquals("881600000001", init.getString("route"));
        String shown = init.getJSONObject("data").getJSONArray("table1").getJSONObject(0).getString("InvitationLink");
        assertTrue(shown, shown.contains("BaseID=880300000001"));

        AtomicReference<String> link = new AtomicReference<>();
        new VipInvitePosterRepository().requestMinaCode(new OnResponseListener() {
            @Override
            public void success(String data) {
                link.set(data);
            }

            @Override
            public void error(int code, String message) {
                link.set(message);
            }
        });
        awaitTrue(() -> link.get() != null);
        assertTrue(link.get(), link.get().contains("BaseID=880300000001"));
    }
}
