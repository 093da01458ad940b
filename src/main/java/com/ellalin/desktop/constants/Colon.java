package com.ellalin.desktop.constants;

/**
 * 冒号符号常量
 */

public interface Colon {
    String COLON_EN = ":";// 英文
    /**
     * Full-width colon, a different character from COLON_EN; text split on ":" alone misses it.
     */
    String COLON_ZH = "：";// 中文
}
