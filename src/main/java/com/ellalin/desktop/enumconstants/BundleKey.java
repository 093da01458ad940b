/*
 * Source-retained string keys shared by code that puts and reads Bundle extras, so both sides use
 * the same spelling; the numbered DATA and SAVE_DATA keys allow several values at once.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BundleKey {

    String SAVE_DATA = "save_data";

    String SAVE_DATA_1 = "save_data1";

    String SAVE_DATA_2 = "save_data2";

    String DATA = "data";

    String DATA_1 = "data1";

    String DATA_2 = "data2";

    String DATA_3 = "data3";

    String DATA_4 = "data4";

    String DATA_5 = "data5";

    String DATA_6 = "data6";

    String DATA_7 = "data7";

    String RESULT_DATA = "resultData";
}
