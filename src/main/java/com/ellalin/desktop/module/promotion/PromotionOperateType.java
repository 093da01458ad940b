/*
 * Source-retained annotation whose int constants name four promotion operations: add, modify,
 * copy-and-create, detail.
 */
package com.ellalin.desktop.module.promotion;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PromotionOperateType {

    int ADD = 0;
    
    int MODIFY = 1;
    
    int COPY_AND_CREATE = 2;
    
    int DETAIL = 3;
}
