/*
 * Source-retained int codes for how a Dtb sheet is opened: copy-create, return-create, modify, or
 * -1 for no check.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DtbSheetOpType {

    /** 复制新建*/
    int CopyCreate = 0;

    /** 退货新建*/
    int ReturnCreate = 1;

    /** 修改*/
    int Modify = 2;

    /**不校验*/
    int Default = -1;
}
