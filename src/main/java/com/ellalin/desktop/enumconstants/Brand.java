/*
 * Brand name constants, SUNMI and LANDI, held as strings.
 */
package com.ellalin.desktop.enumconstants;

public @interface Brand {

    String SUNMI = "SUNMI";

    String LANDI = "LANDI";
}
