/*
 * Int unit codes stored in WeighResult; the parser picks JIN or KG from a status byte.
 */
package com.ellalin.desktop.common.weigh;

import androidx.annotation.IntDef;

@IntDef({Unit.KG, Unit.JIN})
public @interface Unit {
    int KG = 0;
    int JIN = 1;
}
