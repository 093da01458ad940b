/*
 * Adds a lookup from a weight unit key to the end clip played after the number, using the parent's
 * path format.
 */
package com.ellalin.android.audioplayer.pathprovider;

import com.ellalin.android.audioplayer.constant.WeightUnitChar;

public class WeightUnitPathProvider extends AssetPathProvider {

  public String getUnitAssetPath(@WeightUnitChar String unit) {
    String concat = "";
    // A null unit throws on the String switch; an unlisted unit leaves concat empty.
    switch (unit) {
      case WeightUnitChar.JIN:
        concat = "jin";
        break;
      case WeightUnitChar.KG:
        concat = "kg";
        break;
      case WeightUnitChar.G:
        concat = "g";
        break;
      case WeightUnitChar.LB:
        concat = "lb";
        break;
      default:
    }
    return String.format(FILE_PATH_FORMAT, concat);
  }

}
