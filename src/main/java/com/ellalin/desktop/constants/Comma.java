package com.ellalin.desktop.constants;

/**
 * 逗号符号常量
 */

public interface Comma {
    String COMMA_EN = ",";// 英文
    /**
     * Full-width comma, a different character from COMMA_EN; splitting on "," alone misses it.
     */
    String COMMA_ZH = "，";// 中文
}
