/*
 * Source-retained int constants, checked by IntDef, for the three weighing modes; the annotation
 * is discarded at compile time.
 */
package com.ellalin.desktop.common.weight;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({WeightType.localWeight,WeightType.bluetoothWeight,WeightType.bluetoothWeightWait})
@Retention(RetentionPolicy.SOURCE)
public @interface WeightType {
    /**
     * 默认
     */
    int localWeight = 0;

    /**
     * 蓝牙秤，非称重
     */
    int bluetoothWeight = 1;

    /**
     * 称重
     */
    int bluetoothWeightWait = 2;
}
