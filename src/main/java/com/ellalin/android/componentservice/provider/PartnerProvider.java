/*
 * Holds route path strings for the supplier list and the supplier add-or-edit screen.
 */
package com.ellalin.android.componentservice.provider;

public interface PartnerProvider extends IBaseProvider {


    /**供货商列表*/
    String PARTNER_LIST = "/com/act/partner/list";
    /**添加供货商*/
    String PARTNER_ADD_OR_EDIT = "/com/act/partner/add";
}
