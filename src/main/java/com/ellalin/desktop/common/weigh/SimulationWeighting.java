/*
 * Implements the scale interface with no device behind it: parseWeight always returns null and
 * each command method returns an empty byte array, so no reading or command is ever produced.
 */
package com.ellalin.desktop.common.weigh;

/**
 * A scale for simulating weighing instruments
 *
 */
public class SimulationWeighting implements IWeighing {

    @Override
    public WeighResult parseWeight(byte[] bytes) {
        return null;
    }

    @Override
    public byte[] standardize(int param) {
        return new byte[0];
    }

    @Override
    public byte[] toPeeling() {
        return new byte[0];
    }

    @Override
    public byte[] toZero() {
        return new byte[0];
    }

    @Override
    public byte[] unitSwitch() {
        return new byte[0];
    }
}
