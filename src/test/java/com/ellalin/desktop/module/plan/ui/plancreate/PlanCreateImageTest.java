package com.ellalin.desktop.module.plan.ui.plancreate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnodor.album.DeviceGallery;
import com.dalnodor.album.activity.CamAlbumActivity;
import com.ellalin.dataservice.stub.DataServiceStub;
import com.ellalin.dataservice.stub.OssStub;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.plan.ui.planentrance.PlanEntranceActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * J87's picture: a "share coupons" campaign (the type with a picture) whose picture is picked in
 * the album gets the picture uploaded to the OSS stand-in and the uploaded name stored as the
 * campaign's picture.
 */
// the campaign form is one long column
@Config(qualifiers = "w1280dp-h3000dp")
public class PlanCreateImageTest extends StandInTestCase {

    @Test
    public void campaignPictureIsUploadedAndItsNameStored() throws Exception {
        DeviceGallery gallery = DeviceGallery.install();
        gallery.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/share.jpg"), 300, 400);
        logInAsAdmin();
        PlanEntranceActivity entrance = Robolectric.buildActivity(PlanEntranceActivity.class,
                new Intent().putExtra("data", true)).setup().get();
        RecyclerView types = entrance.findViewById(R.id.rv_plan_entrance);
        awaitTrue(() -> types.getChildCount() == 3);
        types.getChildAt(2).performClick();
        PlanCreateActivity activity = Robolectric.buildActivity(PlanCreateActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.cet_plan_name)).setText("Share and save");

        RecyclerView coupons = activity.findViewById(R.id.rv_coupon);
        awaitTrue(() -> coupons.getChildCount() == 1);
        coupons.getChildAt(0).performClick();
        awaitTrue(() -> picker(activity) != null);
        RecyclerView cards = picker(activity).getDialog().findViewById(R.id.rv_coupon_template);
        awaitTrue(() -> cards.getChildCount() == 1);
        cards.getChildAt(0).performClick();
        picker(activity).getDialog().findViewById(R.id.ll_bottom).performClick();
        awaitTrue(() -> coupons.getChildCount() == 2);

        activity.findViewById(R.id.tv_album).performClick();
        CamAlbumActivity album = DeviceGallery.pickNewest(activity);
        awaitTrue(album::isFinishing);
        awaitTrue(() -> activity.findViewById(R.id.iv_delete_plan_image).isShown());

        activity.findViewById(R.id.tv_afterAction).performClick();
        List<JsonObject> plans = store().table("EntCardPlan");
        awaitTrue(() -> plans.stream().anyMatch(p -> "Share and save".equals(p.get("PlanName").getAsString())));
        JsonObject plan = plans.stream().filter(p -> "Share and save".equals(p.get("PlanName").getAsString())).findFirst().get();
        String image = plan.get("PlanBackImg").getAsString();
        assertTrue(image, image.startsWith("880000000001/Goods/"));
        byte[] uploaded = DataServiceStub.shared().getOss().get(OssStub.CUSTOMER_BUCKET, image);
        assertTrue(uploaded != null && uploaded.length > 0);
        awaitTrue(activity::isFinishing);
    }

    private static DialogFragment picker(PlanCreateActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectCouponDialogFragment) {
                return (DialogFragment) f;
            }
        }
        return null;
    }
}
