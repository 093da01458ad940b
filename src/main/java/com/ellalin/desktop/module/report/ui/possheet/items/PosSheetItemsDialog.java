/*
 * A dialog that sets its title, sizes itself from dimension resources and hosts a
 * PosSheetItemsFragment built from the PosScreen passed to newInstance. The filter travels through
 * the fragment arguments under the key "data", is read back in afterCreate and is handed to the
 * child fragment.
 */
package com.ellalin.desktop.module.report.ui.possheet.items;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.screen.PosScreen;

public class PosSheetItemsDialog extends BaseDialogFragment {

    /**
     * Create the dialog with this factory rather than the constructor, because afterCreate reads
     * the PosScreen from the arguments set here.
     */
    public static PosSheetItemsDialog newInstance(PosScreen posScreen) {
        PosSheetItemsDialog dialog = new PosSheetItemsDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", posScreen);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_container_with_title;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Resources resources = getResources();
        setDialog(resources.getDimensionPixelOffset(R.dimen.dialog_full_width),
                resources.getDimensionPixelOffset(R.dimen.dialog_small_full_screen_height));
        TextView mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        View mIvClose = getView(R.id.iv_close);
        mTvTitle.setText(R.string.pos_sheet_items);
        mIvClose.setOnClickListener((v) -> {
            dismiss();
        });
        PosScreen posScreen = getArguments().getParcelable("data");
        // The replace call puts the items fragment into fl_content of the dialog layout, swapping
        // out any fragment already there.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_content, PosSheetItemsFragment.newInstance(posScreen))
                .commit();
    }
}
