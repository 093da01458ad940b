/*
 * String keys for digits, place units and the decimal point. AssetPathProvider's switch maps each
 * key to a clip name, so a key added here also needs a case there.
 */
package com.ellalin.android.audioplayer.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NumChar {
  String Zero = "0";
  String One = "1";
  String Two = "2";
  String Three = "3";
  String Four = "4";
  String Five = "5";
  String Six = "6";
  String Seven = "7";
  String Eight = "8";
  String Nine = "9";
  String Ten = "拾";
  String Hundreds = "佰";
  String Thousands = "仟";
  String TenThousand = "万";
  String Billion = "亿";
  String Dot = ".";
}
