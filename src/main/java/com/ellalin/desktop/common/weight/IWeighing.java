package com.ellalin.desktop.common.weight;

/**
 * 电子秤 解析接口
 *
 */
public interface IWeighing {
    /**
     * 重量解析
     */
    abstract WeighResult parseWeight(byte[] bytes);
}
