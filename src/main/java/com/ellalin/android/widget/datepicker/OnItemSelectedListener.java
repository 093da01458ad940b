package com.ellalin.android.widget.datepicker;

/**
 * Told the index a LoopView settled on after the user scrolled it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
