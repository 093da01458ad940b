/*
 * Mutable holder for one weighing reading: zero and stable flags, net and tare weights as floats,
 * a unit string and an amo string. It has no logic or validation, so any field left unset stays
 * false, 0 or null.
 */
package com.ellalin.desktop.module.sales.ui.scale.device;

/**
 * 称重结果
 */

public class CommonWeighResult {
    /**
     * A fresh result reports neither zero nor stable until the setters run.
     */
    private boolean isZero;
    private boolean isStable;
    private String amo;
    private float netWeight;
    /**
     * 称重结果单位
     */
    private String resultUnit;
    private float tareWeight;

    public boolean isZero() {
        return isZero;
    }

    public void setZero(boolean zero) {
        isZero = zero;
    }

    public boolean isStable() {
        return isStable;
    }

    public String getAmo() {
        return amo;
    }

    public void setAmo(String amo) {
        this.amo = amo;
    }

    public void setStable(boolean stable) {
        isStable = stable;
    }

    public float getNetWeight() {
        return netWeight;
    }

    public void setNetWeight(float netWeight) {
        this.netWeight = netWeight;
    }

    public String getResultUnit() {
        return resultUnit;
    }

    public void setResultUnit(String resultUnit) {
        this.resultUnit = resultUnit;
    }

    public float getTareWeight() {
        return tareWeight;
    }

    public void setTareWeight(float tareWeight) {
        this.tareWeight = tareWeight;
    }
}
