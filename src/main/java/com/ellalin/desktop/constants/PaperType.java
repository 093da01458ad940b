package com.ellalin.desktop.constants;

/**
 * 纸张类型
 */

public interface PaperType {
    /**
     * 连续纸
     */
    String PT_Continuity = "PT_Continuity";
}
