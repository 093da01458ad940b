/*
 * Holds the currency unit key that AmoAssetPathProvider switches on.
 */
package com.ellalin.android.audioplayer.constant;

public @interface MoneyUnitChar {
  String YUAN = "元";
}
