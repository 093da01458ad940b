/*
 * Adds two lookups to the digit mapping: a payment code to a start clip and a currency unit to an
 * end clip. Both use the shared FILE_PATH_FORMAT.
 */
package com.ellalin.android.audioplayer.pathprovider;

import com.ellalin.android.audioplayer.constant.AudioType;
import com.ellalin.android.audioplayer.constant.MoneyUnitChar;

public class AmoAssetPathProvider extends AssetPathProvider {


  /**
   * 获取对应的类型 AudioType
   */
  public String getTypeAssetPath(@AudioType int type) {
    String concat = "";
    switch (type) {
      case AudioType.ALI_PAY:
        concat = "alipay";
        break;
      case AudioType.WECHAT_PAY:
        concat = "wechatpay";
        break;
      // An unlisted code leaves concat empty; a formatted path is still returned, never null.
      default:
    }
    return String.format(FILE_PATH_FORMAT, concat);
  }

  /**
   * 获取对应的单位
   */
  public String getUnitAssetPath(@MoneyUnitChar String unitChar) {
    String concat = "";
    // A switch on a String throws NullPointerException for a null unitChar.
    switch (unitChar) {
      case MoneyUnitChar.YUAN:
        concat = "yuan";
        break;
      default:
    }
    return String.format(FILE_PATH_FORMAT, concat);
  }


}
