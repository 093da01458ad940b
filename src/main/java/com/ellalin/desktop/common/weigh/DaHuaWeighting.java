/*
 * Implements the scale interface with no device protocol: parseWeight always returns null, and
 * every command method returns an empty byte array, so callers get neither readings nor commands
 * to send.
 */
package com.ellalin.desktop.common.weigh;

/**
 * 控制指令没有处理，只能通过秤的控制面板来控制
 */
public class DaHuaWeighting implements IWeighing {
    @Override
    public WeighResult parseWeight(byte[] bytes) {
        return null;
    }

    /**
     * 标定
     */
    @Override
    public byte[] standardize(int param) {
        return new byte[0];
    }

    /**
     * 去皮
     */
    @Override
    public byte[] toPeeling() {
        return new byte[0];
    }

    /**
     * 去零点
     */
    @Override
    public byte[] toZero() {
        return new byte[0];
    }

    /**
     * 单位切换
     */
    @Override
    public byte[] unitSwitch() {
        return new byte[0];
    }
}
