/*
 * Weight unit keys that WeightUnitPathProvider matches to choose the unit clip.
 */
package com.ellalin.android.audioplayer.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WeightUnitChar {
  String JIN = "斤";
  String G = "克";
  String KG = "千克";
  String LB = "磅";
}
