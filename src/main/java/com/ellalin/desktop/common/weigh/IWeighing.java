package com.ellalin.desktop.common.weigh;

/**
 * 称 解析接口
 *
 */
public interface IWeighing {
    /**
     * 重量解析(有的是多次收到解析一次，有的是一次解析一次)
     */
    WeighResult parseWeight(byte[] bytes);

    /**
     * 去皮
     */
    byte[] toPeeling();

    /**
     * 去零点
     */
    byte[] toZero();

    /**
     * 标定
     */
    byte[] standardize(int value);

    /**
     * 单位切换，一些电子秤自带
     */
    byte[] unitSwitch();
}
