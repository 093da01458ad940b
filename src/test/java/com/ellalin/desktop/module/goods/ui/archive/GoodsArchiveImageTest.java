package com.ellalin.desktop.module.goods.ui.archive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnodor.album.DeviceGallery;
import com.dalnodor.album.activity.CamAlbumActivity;
import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentservice.provider.IGoodsProvider;
import com.ellalin.dataservice.stub.DataServiceStub;
import com.ellalin.dataservice.stub.OssStub;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.oss.ui.fileselect.OssFileSelectDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/**
 * A goods item added with a picture from the album gets the picture uploaded to the
 * OSS stand-in under the name the service gave (in the enterprise's Goods folder of the cloud
 * disk), and that name as its cover; one added with a picture picked from the cloud disk gets that
 * file's name, with nothing uploaded.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class GoodsArchiveImageTest extends StandInTestCase {

    /**
     * Holds the form built by the most recent open call; each test calls open once before touching
     * it.
     */
    private GoodsArchiveActivity mActivity;

    @Test
    public void albumPictureIsUploadedAndBecomesTheCover() throws Exception {
        // The gallery is installed and given one 320x240 picture before the form opens, so the
        // album screen the form starts has a picture to pick.
        DeviceGallery gallery = DeviceGallery.install();
        gallery.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/tea.jpg"), 320, 240);
        open("6900000000042", "Green tea 500ml");
        mActivity.findViewById(R.id.tv_album).performClick();
        // Waiting for the album to finish lets the picked picture return to the form before save
        // is pressed.
        CamAlbumActivity album = DeviceGallery.pickNewest(mActivity);
        awaitTrue(album::isFinishing);
        mActivity.findViewById(R.id.tv_save_and_quit).performClick();

        awaitTrue(mActivity::isFinishing);
        // Only the prefix is checked, because the rest of the name is the one the service hands
        // out for the upload, not one the test chooses.
        String cover = goods("Green tea 500ml").get("GoodsCoverImg").getAsString();
        assertTrue(cover, cover.startsWith("880000000001/Goods/"));
        // Bytes under that exact key show that the upload used the service-given name and not the
        // local file name.
        byte[] uploaded = DataServiceStub.shared().getOss().get(OssStub.CUSTOMER_BUCKET, cover);
        assertTrue(uploaded != null && uploaded.length > 0);
        // A File row with the same name and class Goods ties the uploaded object to the cloud
        // disk's Goods folder.
        assertTrue(store().table("File").stream().anyMatch(f -> cover.equals(f.get("FileName").getAsString())
                && "Goods".equals(f.get("ClassID").getAsString())));
    }

    @Test
    public void folderListShowsAgainAfterATapOnBlankGridSpace() throws Exception {
        DeviceGallery gallery = DeviceGallery.install();
        gallery.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/tea.jpg"), 320, 240);
        open("6900000000042", "Green tea 500ml");
        mActivity.findViewById(R.id.tv_album).performClick();
        // The album is built by hand from the Intent the form started, and made visible so the
        // grid gets a real height for the touch below.
        CamAlbumActivity album = Robolectric.buildActivity(CamAlbumActivity.class,
                shadowOf(mActivity).getNextStartedActivity()).setup().visible().get();
        // Open the folder list, close it by a tap on the dimmed area, then tap the grid below the picture.
        album.findViewById(1008).performClick();
        // The popup is taken from the application's shadow because it is not part of the album's
        // view tree.
        PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(folders.isShowing());
        folders.getContentView().performClick();
        GridView grid = grid(album.getWindow().getDecorView());
        long now = SystemClock.uptimeMillis();
        // y is the grid's last pixel row, below the single 320x240 picture, so a touch at x=1
        // lands on blank grid space.
        float y = grid.getHeight() - 1;
        // The down and up share one down time, with the up 50 ms later, which makes a plain tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, y, 0));
        // Runs whatever the tap posted before the folder button is pressed again.
        ShadowLooper.idleMainLooper();

        album.findViewById(1008).performClick();
        assertTrue(folders.isShowing());
        // The popup showing is not enough: its first child must be visible too, or the list would
        // be an empty window.
        assertTrue(((ViewGroup) folders.getContentView()).getChildAt(0).isShown());
    }

    @Test
    public void cloudDiskPictureBecomesTheCover() throws Exception {
        // A new name and code keep the saved goods apart from the scanned one, since goods looks
        // rows up by name.
        open("6900000000042", "Green tea 500ml");
        ((EditText) mActivity.findViewById(R.id.cet_goods_name)).setText("Green tea 1L");
        ((EditText) mActivity.findViewById(R.id.cet_goods_code)).setText("6900000000059");
        mActivity.findViewById(R.id.tv_net_disk).performClick();
        // A one-element array lets the lambda store the dialog it found for use after the wait.
        OssFileSelectDialog[] dialog = new OssFileSelectDialog[1];
        // The wait covers three stages in order: the fragment is added, its view exists, and its
        // file list has at least one item.
        awaitTrue(() -> (dialog[0] = find()) != null && dialog[0].getView() != null
                && ((RecyclerView) dialog[0].getView().findViewById(R.id.rv_file)).getAdapter().getItemCount() > 0);
        RecyclerView files = dialog[0].getView().findViewById(R.id.rv_file);
        // Adapter items may not be laid out yet; this wait makes sure a row view exists to click.
        awaitTrue(() -> files.getChildCount() > 0);
        files.getChildAt(0).performClick();
        dialog[0].getView().findViewById(R.id.view_ok).performClick();
        // The delete button showing means the form now holds the picked picture.
        awaitTrue(() -> mActivity.findViewById(R.id.iv_delete_goods_image).isShown());
        // The key count is taken just before saving, so an equal count afterwards shows that
        // saving uploaded nothing.
        int uploads = DataServiceStub.shared().getOss().keys(OssStub.CUSTOMER_BUCKET).size();
        mActivity.findViewById(R.id.tv_save_and_quit).performClick();

        awaitTrue(mActivity::isFinishing);
        assertEquals("880000000001/Goods/sample-apple.png", goods("Green tea 1L").get("GoodsCoverImg").getAsString());
        assertEquals(uploads, DataServiceStub.shared().getOss().keys(OssStub.CUSTOMER_BUCKET).size());
        // The stored object is compared byte for byte with the seeded resource, so it was not
        // overwritten either.
        byte[] seeded = Files.readAllBytes(new File(getClass().getResource("/oss/880000000001/Goods/sample-apple.png").toURI()).toPath());
        assertArrayEquals(seeded, DataServiceStub.shared().getOss().get(OssStub.CUSTOMER_BUCKET, "880000000001/Goods/sample-apple.png"));
    }

    /** Opens the add-goods form for a scanned barcode (the goods route service's Intent) once the library filled it in. */
    private void open(String barcode, String name) throws Exception {
        logInAsAdmin();
        IGoodsProvider provider = (IGoodsProvider) Router.route("/goods/service/GoodsRouteService").navigation();
        Intent intent = provider.createAddGoodsIntent(RuntimeEnvironment.getApplication(), barcode);
        mActivity = Robolectric.buildActivity(GoodsArchiveActivity.class, intent).setup().get();
        // Waiting for the filled-in name makes later clicks act on the loaded form, not on one
        // still loading.
        awaitTrue(() -> name.equals(((EditText) mActivity.findViewById(R.id.cet_goods_name)).getText().toString()));
    }

    /**
     * Searches depth-first from view and returns the first GridView met in child order, or null if
     * there is none; for a view that is not a ViewGroup the loop condition fails at once.
     */
    private static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Only the form's own fragment manager is scanned; returns null until the dialog has been
     * added.
     */
    private OssFileSelectDialog find() {
        for (Fragment f : mActivity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OssFileSelectDialog) {
                return (OssFileSelectDialog) f;
            }
        }
        return null;
    }

    /**
     * reduce((a, b) -> b) keeps the last matching row, so the most recently added goods with that
     * name is read; get() throws NoSuchElementException when no row matches.
     */
    private static JsonObject goods(String name) throws Exception {
        return store().table("Goods").stream().filter(r -> r.has("GoodsName") && name.equals(r.get("GoodsName").getAsString()))
                .reduce((a, b) -> b).get();
    }
}
