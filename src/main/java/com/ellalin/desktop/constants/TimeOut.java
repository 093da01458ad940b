/*
 * One minute in milliseconds: 1000 × 60 = 60000.
 */
package com.ellalin.desktop.constants;

/**
 * 超时常量
 */

public interface TimeOut {
    int OneMinute = 1000 * 60;
}
