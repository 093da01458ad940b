/*
 * Integer codes for account and payment methods, plus static predicates that group them. Cash
 * covers both CASH and CURRENCY_CASH; online pay covers the merchant, regional and bank codes; the
 * face and POS checks cover codes 9 to 11. Codes 15 to 18 are not defined here, so none of the
 * predicates accepts them.
 */
package com.ellalin.desktop.enumconstants;

/**
 * 账户类型
 */

public interface AccountType {

    /**
     * 会员账户
     */
    int VIP_ACCOUNT = 0;

    /**
     * 平台账户
     */
    int HBB_ACCOUNT = 1;

    /**
     * 银行转账
     */
    int BANK_TRANSFER = 2;

    /**
     * 现金
     */
    int CASH = 3;

    /**
     * POS机
     */
    int POS = 4;

    /**
     * 微信
     */
    int WECHAT = 5;

    /**
     * 微信商家
     */
    int MERCHANT_WECHAT = 6;

    /**
     * 支付宝
     */
    int ALIPAY = 7;

    /**
     * 支付宝商家
     */
    int MERCHANT_ALIPAY = 8;

    /**
     * POS_微信商家
     */
    int POS_WECHAT = 9;

    /**
     * POS_支付宝商家
     */
    int POS_ALIPAY = 10;

    /**
     * 刷脸支付
     */
    int FACE_ALIPAY = 11;

    int HONGKONG_MERCHANT_WECHAT = 12;

    int MACAO_MERCHANT_WECHAT = 13;

    int BANK_GUIZHOU = 14;
    /**
     * 人民币现金账户
     */
    int CURRENCY_CASH = 19;

    static boolean isVipAccount(int account) {
        return account == VIP_ACCOUNT;
    }

    static boolean isCashAccount(int account) {
        return AccountType.CASH == account  || AccountType.CURRENCY_CASH == account;
    }

    /**
     * True for 6, 8, 12, 13 and 14; the POS and face codes 9 to 11 are grouped separately.
     */
    static boolean isPayOnline(int account) {
        return account == MERCHANT_WECHAT || account == MERCHANT_ALIPAY || account == HONGKONG_MERCHANT_WECHAT|| account == MACAO_MERCHANT_WECHAT || account == BANK_GUIZHOU;
    }

    /**
     * Equals isFaceAccount or isPOSAccount: true for 9, 10 and 11 only.
     */
    static boolean isSunmiOnlinePay(int account) {
        return FACE_ALIPAY == account || POS_WECHAT == account || POS_ALIPAY == account;
    }

    static boolean isFaceAccount(int account) {return FACE_ALIPAY == account;}

    static boolean isPOSAccount(int account) {
        return POS_WECHAT == account || POS_ALIPAY == account;
    }

}
