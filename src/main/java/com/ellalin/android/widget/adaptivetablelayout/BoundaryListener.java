package com.ellalin.android.widget.adaptivetablelayout;

/**
 * Told when the table's vertical position changes between its top, its bottom and in between, or
 * when its rows do not fill it.
 */
public interface BoundaryListener {

    void notAtBoundary();

    void onTopBoundary();

    void onBottomBoundary();

    void onBottomNotFull();
}
