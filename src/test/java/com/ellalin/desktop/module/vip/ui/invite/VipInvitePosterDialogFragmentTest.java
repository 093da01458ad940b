package com.ellalin.desktop.module.vip.ui.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.desktop.StandInTestCase;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * J46: the invite poster (VipInvitePosterDialogFragment's presenter) offers the stand-in's
 * "UserInvite" templates and, the poster library not yet on disk, asks for the write permission to
 * fetch it; the outlet's invitation link for the QR code comes from the stand-in.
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
