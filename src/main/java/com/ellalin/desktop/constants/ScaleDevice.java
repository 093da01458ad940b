/*
 * Int codes for the scale device types. SOURCE retention means the annotation is dropped at
 * compile time, and UNCONNECT equals an int's default of 0.
 */
package com.ellalin.desktop.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 电子秤设备类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ScaleDevice {
    int UNCONNECT = 0x00;
    int SUMI_S2 = 0x01;
    int SUMI_S2_CC = 0x02;
    int BIG_HUA = 0x03;
    int DJ = 0x04;
    int XS = 0x05;
}
