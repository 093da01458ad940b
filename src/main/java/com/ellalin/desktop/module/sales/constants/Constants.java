/*
 * Groups the column counts one to five as named int constants in a nested interface.
 */
package com.ellalin.desktop.module.sales.constants;

public class Constants {
    public interface Column {
        int ONE_COLUMN = 1;
        int TWO_COLUMN = 2;
        int THREE_COLUMN = 3;
        int FOUR_COLUMN = 4;
        int FIVE_COLUMN = 5;
    }
}
