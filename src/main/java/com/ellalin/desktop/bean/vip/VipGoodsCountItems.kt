/*
 * Holds one VIP's goods count record, with a total count, a remaining balance, and who created and
 * last changed it.
 */
package com.ellalin.desktop.bean.vip

class VipGoodsCountItems(
    var EntID: String? = null,
    var VipID: String? = null,
    var GoodsCountID: String? = null,
    var GoodsID: String? = null,
    var Type: String? = null,
    var Count: Int = 0,
    var BalCount: Int = 0,
    var CreatedDate: String? = null,
    var CreatedBy: String? = null,
    var ModifyDate: String? = null,
    var ModifyBy: String? = null
) {

    //计次日志类型
    enum class TypeEnum constructor(val type: String) {
        /**
         * The type codes are the strings "0" and "1", not ints.
         */
        RECHARGE(0.toString()), CONSUME(1.toString());
    }
}
