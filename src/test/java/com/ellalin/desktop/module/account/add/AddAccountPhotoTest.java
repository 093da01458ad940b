package com.ellalin.desktop.module.account.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnodor.album.DeviceGallery;
import com.dalnodor.album.activity.CamAlbumActivity;
import com.ellalin.dataservice.stub.DataServiceStub;
import com.ellalin.dataservice.stub.OssStub;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.account.AccountManagerActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * A QR-code account added with its QR photo picked in the album gets the photo uploaded to
 * the OSS stand-in (the enterprise's Other folder) and the uploaded name stored as its image.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class AddAccountPhotoTest extends StandInTestCase {

    @Test
    public void photoIsUploadedAndItsNameStored() throws Exception {
        // The gallery is installed before the activity starts, and the image is placed under the
        // app's cache directory, so the album has a newest photo to offer.
        DeviceGallery gallery = DeviceGallery.install();
        gallery.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/qr.jpg"), 240, 240);
        logInAsAdmin();
        AccountManagerActivity activity = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_account_list);
        awaitTrue(() -> list.getChildCount() == 2);

        // the photo belongs to a QR-code account: its photo controls show once that type is picked
        View dialog = AddAccountDialogTest.pickType(AddAccountDialogTest.openAddAccount(activity), "WeChat QR code");
        // The album control appears only once the QR-code type has been applied, so tapping it
        // earlier would find it hidden.
        awaitTrue(() -> dialog.findViewById(R.id.tv_album).isShown());
        ((EditText) dialog.findViewById(R.id.cet_account_name)).setText("Shop QR");
        ((EditText) dialog.findViewById(R.id.cet_account_code)).setText("06");
        dialog.findViewById(R.id.tv_album).performClick();
        CamAlbumActivity album = DeviceGallery.pickNewest(activity);
        // The album has to finish before its result can return to the dialog.
        awaitTrue(album::isFinishing);
        // The image's delete control is shown only after the dialog holds the picked photo, which
        // confirms the pick went through before OK is tapped.
        awaitTrue(() -> dialog.findViewById(R.id.iv_delete_goods_image).isShown());
        dialog.findViewById(R.id.tv_ok).performClick();

        awaitTrue(() -> list.getChildCount() == 3);
        List<JsonObject> accounts = store().table("EntAccount");
        JsonObject added = accounts.get(accounts.size() - 1);
        assertEquals("Shop QR", added.get("AcctName").getAsString());
        String image = added.get("AcctImg").getAsString();
        // The actual name is passed as the failure message, so a mismatch shows what was stored.
        assertTrue(image, image.startsWith("880000000001/Other/"));
        // The bytes are read back from the customer bucket by the stored name, which proves the
        // upload landed under exactly that key.
        byte[] uploaded = DataServiceStub.shared().getOss().get(OssStub.CUSTOMER_BUCKET, image);
        assertTrue(uploaded != null && uploaded.length > 0);
    }
}
