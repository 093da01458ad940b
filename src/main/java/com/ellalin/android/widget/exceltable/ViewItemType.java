/*
 * Source-retained integer constants that name the four table cell kinds, numbered 0 to 3.
 */
package com.ellalin.android.widget.exceltable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface ViewItemType {
    int FIRST_HEADER = 0;
    int ROW_HEADER = 1;
    int COLUMN_HEADER = 2;
    int CONTENT = 3;
}
