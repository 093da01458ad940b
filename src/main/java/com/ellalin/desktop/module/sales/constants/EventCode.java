/*
 * Integer codes for sales events such as sheet refresh, cart refresh, sign-in and login, kept in a
 * deprecated interface. Every value is distinct, but the values are not declared in numeric order:
 * 48 and 49 are listed after 52.
 */
package com.ellalin.desktop.module.sales.constants;

/**
 * 事件code
 */
@Deprecated
public interface EventCode {
    /**
     * 窗体刷新
     */
    int SHEET_REFRESH = 21;
    /**
     * 购物车刷新
     */
    int CART_REFRESH = 22;
    /**
     * 购物车展示列表
     */
    int CART_DISPLAY_LIST = 23;
    /**
     * 新建销售单
     */
    int SHEET_NEW = 24;
    /**
     * 显示实时订单详细
     */
    int SHEET_CONTENT = 25;
    /**
     * 开单
     */
    int SHEET_EMPTY = 32;
    /**
     * 签到
     */
    int SIGN_IN = 33;
    /**
     * 更改基础信息
     */
    int BASE_CHANGE = 52;
    /**
     * 订单结算关闭
     */
    int SHEET_SETTLE_CLOSE = 49;
    /**
     * 订单结算打开
     */
    int SHEET_SETTLE_OPEN = 48;

    int DON_T_RETURN = 50;

    /**
     * 获取QR并显示
     */
    int QR_IMAGE_SHOW = 51;
    /**
     * 登录
     */
    int LOGIN = 55;

    /**
     * 刷新菜单列表
     */
    int REFRESH_SHEET = 56;

    /**
     * 购买商品数量增加
     */
    int BOUGHT_GOODS_COUNT = 57;

}
