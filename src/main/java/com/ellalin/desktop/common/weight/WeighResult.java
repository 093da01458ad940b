/*
 * Adds sign, overload and tare flags and a unit code to the shared scale result. The parser also
 * calls setNetWeight, setTareWeight, setZero and setStable, which are inherited from
 * CommonWeighResult.
 */
package com.ellalin.desktop.common.weight;

import com.ellalin.desktop.module.sales.ui.scale.device.CommonWeighResult;

/**
 * 称重返回值
 *
 */
public class WeighResult extends CommonWeighResult {
    private boolean isNegative;
    private boolean isOverload;
    private boolean isPeeling;
    /**
     * kg or 斤
     */
    private int unit;

    public boolean isNegative() {
        return isNegative;
    }

    public void setNegative(boolean negative) {
        isNegative = negative;
    }

    public boolean isOverload() {
        return isOverload;
    }

    public void setOverload(boolean overload) {
        isOverload = overload;
    }

    public boolean isPeeling() {
        return isPeeling;
    }

    public void setPeeling(boolean peeling) {
        isPeeling = peeling;
    }


    public  int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }


    @Override
    public String toString() {
        // Prints only the four fields declared here and none of those from CommonWeighResult.
        return "WeighResult{" +
                "isNegative=" + isNegative +
                ", isOverload=" + isOverload +
                ", isPeeling=" + isPeeling +
                ", unit=" + unit +
                '}';
    }
}
