package com.ellalin.desktop.constants;

/**
 * 错误码
 */
public @interface ErrorCode {
    /**
     * 失败
     */
    int ERROR_CODE = -1;
    /**
     * 数据表保存失败
     */
    int ERROR_TABLE_SAVE = -2;
    /**
     * 返回数据为空
     */
    int ERROR_DATA_NULL = -3;
    /**
     * 数据操作失败
     */
    int ERROR_EXCEPTION_DAO = -4;
    /**
     * 异常
     */
    int ERROR_EXCEPTION = -5;
    /**
     * 成功
     */
    int OK = 0;
    /**
     * 业务单号重复
     */
    int ERROR_BSN_REPEAT = 1;
    /**
     * 商品名称已经存在
     */
    int GOODS_NAME_EXIST=57055;
    /**
     * 编辑删除规格值， 需要重新定义价格
     */
    int ERROR_SPEC_VALUE_DEL = 57013;
    /**
     * 编辑修改规格值， 需要重新定义价格
     */
    int ERROR_SPEC_MODIFY = 57029;
    /**
     * 客户电话已存在
     */
    int ERROR_CUST_PHONE_EXIST = 46054;
    /**
     * 客户名称已存在
     */
    int ERROR_PN_NAME_EXIST = 46036;
    /**
     * 单据提交失败
     */
    int ERROR_SHEET_SUBMIT = 69000;
    /**
     * 扫描不到打印机
     */
    int ERROR_PRINTER_NOT_EXIST = 61000;
    /**
     * 信息发起单位不能超出有效期
     */
    int SIGN_SPONSORED_NO_LIMIT=60007;
    /**
     * 库存禁止访问
     */
    String ERROR_BAN_STOCK_ACCESS = "60003";
    /**
     * 基础信息禁止访问
     */
    int ERROR_BAN_BAS_DATA_ACCESS = 37011;
    /**
     * POS未登记
     */
    int POS_NOT_SIGN = 52000;
}
