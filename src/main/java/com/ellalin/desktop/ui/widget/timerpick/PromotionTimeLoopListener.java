/*
 * Declares two callbacks: one receives a selected item number, the other a boolean down state.
 */
package com.ellalin.desktop.ui.widget.timerpick;

public interface PromotionTimeLoopListener {

	void onItemSelect(int item);

	void onDown(boolean isDown);
}
