/*
 * Restricts annotated String values to the four poster kinds. With source retention, lint does the
 * check at build time and nothing remains at runtime.
 */
package com.ellalin.desktop.module.vip.ui.invite;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({PosterType.GOODS,PosterType.SHOP, PosterType.VIP, PosterType.USER_INVITE})
public @interface PosterType {
     String GOODS = "Goods";
     String SHOP = "Shop";
     String VIP = "VipInvite";
     String USER_INVITE = "UserInvite";
}
