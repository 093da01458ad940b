/*
 * Runs the campaign-creation flow for the type at position 2, using helpers imported from
 * PlanEntranceActivityTest. A device gallery holds one 300 by 400 image in the app cache. After
 * the newest image is picked in CamAlbumActivity and the form is submitted, the EntCardPlan row is
 * found by its name. Its PlanBackImg key must start with a fixed folder prefix, and that key must
 * read back from the customer bucket of the OSS stub.
 */
package com.ellalin.desktop.module.plan.ui.plancreate;

import static com.ellalin.desktop.module.plan.ui.planentrance.PlanEntranceActivityTest.addFirstCoupon;
import static com.ellalin.desktop.module.plan.ui.planentrance.PlanEntranceActivityTest.openPlanCreate;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalnodor.album.DeviceGallery;
import com.dalnodor.album.activity.CamAlbumActivity;
import com.ellalin.dataservice.stub.DataServiceStub;
import com.ellalin.dataservice.stub.OssStub;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * A "share coupons" campaign (the type with a picture) whose picture is picked in
 * the album gets the picture uploaded to the OSS stand-in and the uploaded name stored as the
 * campaign's picture.
 */
// the campaign form is one long column
@Config(qualifiers = "w1280dp-h3000dp")
public class PlanCreateImageTest extends StandInTestCase {

    @Test
    public void campaignPictureIsUploadedAndItsNameStored() throws Exception {
        // The image is added to the gallery before the album screen is opened, so the album has it
        // to list.
        DeviceGallery gallery = DeviceGallery.install();
        gallery.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/share.jpg"), 300, 400);
        logInAsAdmin();
        // Position 2 is the share-coupons type, the type with a picture; the
        // PlanEntranceActivityTest flow uses position 0, which has none.
        PlanCreateActivity activity = openPlanCreate(2);
        ((EditText) activity.findViewById(R.id.cet_plan_name)).setText("Share and save");
        addFirstCoupon(activity);

        activity.findViewById(R.id.tv_album).performClick();
        // With only one image added, the newest is that one; the album screen is returned so the
        // test can wait for it to close.
        CamAlbumActivity album = DeviceGallery.pickNewest(activity);
        awaitTrue(album::isFinishing);
        // The delete icon is used as the sign that the form has received the picked picture.
        awaitTrue(() -> activity.findViewById(R.id.iv_delete_plan_image).isShown());

        activity.findViewById(R.id.tv_afterAction).performClick();
        List<JsonObject> plans = store().table("EntCardPlan");
        // Awaited because the upload and save finish asynchronously; the row is then looked up
        // again by name.
        awaitTrue(() -> plans.stream().anyMatch(p -> "Share and save".equals(p.get("PlanName").getAsString())));
        JsonObject plan = plans.stream().filter(p -> "Share and save".equals(p.get("PlanName").getAsString())).findFirst().get();
        String image = plan.get("PlanBackImg").getAsString();
        // The image name is passed as the failure message, so a mismatch prints the stored value.
        assertTrue(image, image.startsWith("880000000001/Goods/"));
        byte[] uploaded = DataServiceStub.shared().getOss().get(OssStub.CUSTOMER_BUCKET, image);
        // Proves the stored name points to a real uploaded object with content, not just a string.
        assertTrue(uploaded != null && uploaded.length > 0);
        awaitTrue(activity::isFinishing);
    }
}
