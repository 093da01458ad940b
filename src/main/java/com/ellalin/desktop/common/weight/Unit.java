/*
 * Int unit codes for scale readings; the parser in this package sets only KG or JIN.
 */
package com.ellalin.desktop.common.weight;

import androidx.annotation.IntDef;

@IntDef({Unit.KG, Unit.JIN, Unit.G})
public @interface Unit {
    int KG = 0;
    int JIN = 1;
    int G = 2;
}
