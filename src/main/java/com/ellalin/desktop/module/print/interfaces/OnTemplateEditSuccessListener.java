package com.ellalin.desktop.module.print.interfaces;

import com.ellalin.desktop.module.print.bean.PrintTemplate;

/**
 * 模板编辑成功后回调
 */

public interface OnTemplateEditSuccessListener {

    /**
     * 模板编辑成功
     */
   void onTemplateEditSuccess(PrintTemplate template);
}
