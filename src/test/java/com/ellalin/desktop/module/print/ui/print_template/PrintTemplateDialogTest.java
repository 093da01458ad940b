/*
 * A single test adds a print template from the system list, reusing openPrintSettings and dialogOf
 * from PrintSetFragmentTest. It taps the add head of the receipt settings' template list and picks
 * the first system template in PrintTemplateDialog. It then confirms it in
 * PrintTemplatePreviewDialog and gives it a name and code in the dialog that follows. It then
 * checks that the template list grew by one and that the last stored "PrintTemplate" row carries
 * the given name and a report layout.
 */
package com.ellalin.desktop.module.print.ui.print_template;

import static com.ellalin.desktop.module.print.ui.fragment.PrintSetFragmentTest.dialogOf;
import static com.ellalin.desktop.module.print.ui.fragment.PrintSetFragmentTest.openPrintSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import android.widget.EditText;

import com.ellalin.desktop.module.print.ui.fragment.PrintSetFragment;
import com.ellalin.desktop.module.print.ui.template_preview.PrintTemplatePreviewDialog;

/**
 * Adding a print template from the system's (Settings › print › add template): the chosen
 * template is kept as the enterprise's own under the name and code given, and the receipt settings
 * list it.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PrintTemplateDialogTest extends StandInTestCase {

    @Test
    public void aSystemTemplateBecomesTheEnterprisesOwn() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        PrintSetFragment page = openPrintSettings(home);
        RecyclerView templates = page.getView().findViewById(R.id.rv_setting_print_template);
        // Position 0 holds the add head, so a count of 2 means one template beside it. After the
        // new one is saved, the count becomes 3.
        awaitTrue(() -> templates.getAdapter().getItemCount() == 2);
        templates.scrollToPosition(0);
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        // Scrolling and then waiting keeps the click from landing on null.
        awaitTrue(() -> templates.findViewHolderForAdapterPosition(0) != null);
        templates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_setting_add_head_template_content)
                .performClick();

        Dialog choose = dialogOf(home.getSupportFragmentManager(), PrintTemplateDialog.class);
        RecyclerView system = choose.findViewById(R.id.rv_template);
        // the empty view stands at position 0 until the system templates come in
        PrintTemplateRvAdapter shown = (PrintTemplateRvAdapter) system.getAdapter();
        awaitTrue(() -> shown.getData().size() == 1 && system.findViewHolderForAdapterPosition(0) != null);
        // Tapping the system template opens its preview, and the add button there leads on to the
        // name and code dialog.
        system.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog preview = dialogOf(home.getSupportFragmentManager(), PrintTemplatePreviewDialog.class);
        preview.findViewById(R.id.rl_add_print_template).performClick();
        // This dialog is taken as the latest dialog shown, not through dialogOf. edittext receives
        // the name and edittext_1 receives the code.
        Dialog names = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) names.findViewById(R.id.edittext)).setText("Front desk receipt");
        ((EditText) names.findViewById(R.id.edittext_1)).setText("F01");
        names.findViewById(R.id.tv_dialog_ok).performClick();

        awaitTrue(() -> templates.getAdapter().getItemCount() == 3);
        // The new template is taken to be the table's last row.
        JsonObject own = store().table("PrintTemplate").get(store().table("PrintTemplate").size() - 1);
        assertEquals("Front desk receipt", own.get("TemplateName").getAsString());
        // IsSys "0" marks the row as the enterprise's own, not a system template.
        assertEquals("0", own.get("IsSys").getAsString());
        assertEquals("880000000001", own.get("EntID").getAsString());
        // The copied template brings its report layout with it, so PrintFormat holds a "<Report"
        // element.
        assertTrue(own.get("PrintFormat").getAsString().contains("<Report"));
    }
}
