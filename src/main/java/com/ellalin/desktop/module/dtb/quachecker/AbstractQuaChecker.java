/*
 * Holds the result codes and the helpers that quantity checkers share: each checker instance
 * creates its own order goods and SKU DAOs and uses the formatter from NumberFormatter.share().
 */
package com.ellalin.desktop.module.dtb.quachecker;

import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.dao.ordersheet.OrderGoodsDao;
import com.ellalin.desktop.dao.ordersheet.OrderSkuDao;

/**
 * 数量校验基类，抽象类
 */
public abstract class AbstractQuaChecker {
    /**
     * A soft failure: its message ends with a confirmation question, so the user may still
     * proceed.
     */
    public static final int RESULT_CODE_SKU_OVERFLOW = -2;
    public static final int RESULT_CODE_SUCCESS = 0;
    static final int RESULT_CODE_ERROR = -1;

    final OrderGoodsDao mOrderGoodsDao = new OrderGoodsDao();
    final OrderSkuDao mOrderSkuDao = new OrderSkuDao();
    final NumberFormatter mNumberFormatter = NumberFormatter.share();

    AbstractQuaChecker() {

    }
}
