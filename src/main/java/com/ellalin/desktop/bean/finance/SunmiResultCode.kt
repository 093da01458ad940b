/*
 * Enum pairing each payment result code with its raw result message and the message recommended
 * for display to the user.
 */
package com.ellalin.desktop.bean.finance

/**
 * 该类将交易状态与推荐错误信息对应起来
 */
enum class SunmiResultCode(val resultCode: String, val resultMsg: String, val recommendedMsg: String) {
    SUCCEED("T00", "交易成功", "交易成功"),
    NO_TRANSACTION("403", "查询不到此笔交易", "(403)找不到原交易，请确认后重试"),
    TRANSACTION_FAIL("T07", "查询不到此笔交易", "(T07)交易失败")
}
