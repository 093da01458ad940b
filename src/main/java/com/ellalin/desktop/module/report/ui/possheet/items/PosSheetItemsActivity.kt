/*
 * Titled screen with the pos_sheet_items string, whose content is a PosSheetItemsFragment created
 * with a null argument.
 */
package com.ellalin.desktop.module.report.ui.possheet.items

import com.ellalin.desktop.R
import com.ellalin.desktop.ui.AbstractFilterListActivity

class PosSheetItemsActivity : AbstractFilterListActivity<PosSheetItemsFragment>() {

    override fun setActivityTitle(): Int {
       return  R.string.pos_sheet_items
    }

    override fun createContentFragment(): PosSheetItemsFragment {
        return PosSheetItemsFragment.newInstance(null)
    }
}
