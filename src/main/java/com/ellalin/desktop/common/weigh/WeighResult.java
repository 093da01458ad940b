/*
 * Plain data holder for one decoded scale reading, filled through its setters by the parser and
 * read through its getters.
 */
package com.ellalin.desktop.common.weigh;

/**
 * 称返回值
 *
 */
public class WeighResult {
    /**
     * Set from the integer part of the frame's weight field, so any fraction has already been
     * dropped.
     */
    private int weight;
    private boolean isNegative;
    private boolean isOverload;
    private boolean isZero;
    private boolean isPeeling;
    private boolean isStable;
    /**
     * kg or 斤
     */
    private int unit;

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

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

    public boolean isZero() {
        return isZero;
    }

    public void setZero(boolean zero) {
        isZero = zero;
    }

    public boolean isPeeling() {
        return isPeeling;
    }

    public void setPeeling(boolean peeling) {
        isPeeling = peeling;
    }

    public boolean isStable() {
        return isStable;
    }

    public void setStable(boolean stable) {
        isStable = stable;
    }

    public int getUnit() {
        return unit;
    }

    /**
     * Takes one of the Unit constants, KG or JIN; the parameter carries no IntDef annotation, so
     * any other int is stored as it is.
     */
    public void setUnit(int unit) {
        this.unit = unit;
    }
}
