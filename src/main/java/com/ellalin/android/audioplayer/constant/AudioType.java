/*
 * Int codes for the payment source; AmoAssetPathProvider maps each code to a start clip.
 */
package com.ellalin.android.audioplayer.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AudioType {

  public int ALI_PAY = 0x1;
  public int WECHAT_PAY = 0x2;
}
