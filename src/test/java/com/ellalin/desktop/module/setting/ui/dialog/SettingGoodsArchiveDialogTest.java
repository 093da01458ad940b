package com.ellalin.desktop.module.setting.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The local goods archive (Settings › general › goods archive): deleting it empties the local
 * goods, the service then offers every goods row for download, and downloading brings them back.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettingGoodsArchiveDialogTest extends StandInTestCase {

    @Test
    public void deleteThenDownloadTheGoodsArchive() throws Exception {
        logInAsAdmin();
        int goods = store().table("Goods").size();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        // the dialog counts the goods on the device once, when it opens: after the home's first sync
        awaitTrue(ShopGoodsDataSyncHelper::existLocalData);
        home.findViewById(R.id.ll_main_setting).performClick();
        awaitTrue(() -> home.findViewById(R.id.rl_goods_archive) != null);
        home.findViewById(R.id.rl_goods_archive).performClick();
        Dialog dialog = awaitDialog(home, SettingGoodsArchiveDialog.class).getDialog();
        TextView count = dialog.findViewById(R.id.tv_setting_goods_archive_complete_amo);
        TextView download = dialog.findViewById(R.id.tv_setting_goods_archive_download);
        awaitTrue(() -> count.getText().toString().startsWith("(") && count.getVisibility() == View.VISIBLE);

        dialog.findViewById(R.id.tv_setting_goods_archive_delete).performClick();
        // the download row starts enabled and blank: wait for the service's update count itself
        String update = String.format(home.getString(R.string.UpdateCount), goods);
        awaitTrue(() -> count.getVisibility() == View.GONE && update.contentEquals(download.getText()));
        assertTrue(download.isEnabled());
        assertFalse(dialog.findViewById(R.id.tv_setting_goods_archive_delete).isEnabled());

        download.performClick();
        awaitTrue(() -> home.getString(R.string.done_button).contentEquals(download.getText()));
        assertEquals("(" + goods + ")", count.getText().toString());
    }
}

