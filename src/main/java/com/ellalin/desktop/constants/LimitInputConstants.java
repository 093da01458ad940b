package com.ellalin.desktop.constants;

/**
 * 限制输入的字节\字符 数
 */

public interface LimitInputConstants {

    /**
     * 公共特殊字节
     */
    interface Value {
        /**
         * 10
         */
        int CHAR_10 = 10;

        /**
         * 11
         */
        int CHAR_11 = 11;

        /**
         * 12
         */
        int CHAR_12 = 12;

        /**
         * 13
         */
        int CHAR_13 = 13;

        /**
         * 14
         */
        int CHAR_14 = 14;

        /**
         * 15
         */
        int CHAR_15 = 15;

        /**
         * 18
         */
        int CHAR_18 = 18;

        /**
         * 20
         */
        int CHAR_20 = 20;

        /**
         * 30
         */
        int CHAR_30 = 30;

        /**
         * 40
         */
        int CHAR_40 = 40;

        /**
         * 50
         */
        int CHAR_50 = 50;

        /**
         * 60
         */
        int CHAR_60 = 60;

        /**
         * 100
         */
        int CHAR_100 = 100;

        /**
         * 200
         */
        int CHAR_200 = 200;

        /**
         * 240
         */
        int CHAR_240 = 240;

        /**
         * 250
         */
        int CHAR_250 = 250;

        /**
         * 500
         */
        int CHAR_500 = 500;

        /**
         * 7
         */
        int CHAR_7 = 7;

        /**
         * 1000
         */
        int CHAR_1000 = 1000;
    }

    /**
     * 通用字节\字符 限制输入 的值
     */
    interface Common {
        /**
         * 验证码
         */
        int VERICODE = Value.CHAR_7;

        /**
         * 密码 6-12位
         */
        int PASSWORD = Value.CHAR_12;

        /**
         * 手机号 11位
         */
        int PHONE = Value.CHAR_11;

        /**
         * 手机分机号 11位,加"-"最多 13位
         */
        int PHONE_ADD_2EMP = Value.CHAR_13;

        /**
         * 固话 30位最多
         */
        int CALL = Value.CHAR_30;

        /**
         * 传真 30位最多
         */
        int FAX = Value.CHAR_30;

        /**
         * 微信 30位
         */
        int WECHAT = Value.CHAR_30;

        /**
         * QQ 30位
         */
        int QQ = Value.CHAR_30;
        /**
         * 邮箱地址  40位
         */
        int EMAIL = Value.CHAR_40;
        /**
         * 标签名字 14
         */
        int TAG_NAME = Value.CHAR_14;
        /**
         * 详细地址 100
         */
        int ADDRESS = Value.CHAR_100;
        /**
         * 岗位名字
         */
        int JOB_NAME = Value.CHAR_30;
        /**
         * 备注
         */
        int REMARK = Value.CHAR_500;
        /**
         * 个性签名
         */
        int SIGNATURE = Value.CHAR_30;
    }

    /**
     * 通用数字
     */
    interface Number {
        /**
         * 通用数字4位
         */
        int NORMAL = 4;
    }

    /**
     * 通用数字
     */
    interface Price {
        /**
         * 默认的 长度（共9位，保留2位小数：999999.99）
         */
        int NORMAL = 9;

        /**
         * 默认 小数点后两位  长度（999999.99）
         */
        int POINT_NORMAL = 2;
    }

    /**
     * 企业信息限制
     */
    interface Enterprise {
        /**
         * 企业账号 12位
         */
        int ENT_ACCOUNT = Value.CHAR_12;

        /**
         * 企业品牌 30个字
         */
        int ENT_BRAND = Value.CHAR_30;

        /**
         * 企业名称 40个字
         */
        int ENT_NAME = Value.CHAR_40;

        /**
         * 企业地址 100个字
         */
        int ENT_SITE = Value.CHAR_100;
    }

    /**
     * 个人信息限制
     */
    interface Mine {
        /**
         * 昵称 30个字
         */
        int MINE_NAME = Value.CHAR_30;

        /**
         * 说明 100个字
         */
        int MINE_REMARK = Value.CHAR_100;
    }

    /**
     * 聊天界面限制
     */
    interface Chat {
        /**
         * 群聊名称 18个字
         */
        int CHAT_NAME = Value.CHAR_18;

        /**
         * 添加好友验证表述 60个字
         */
        int VERIFY_DESCRIBE = Value.CHAR_60;
    }

    /**
     * 商品/服务 界面
     */
    interface Goods {
        /**
         * 名称 60个字
         */
        int GOODS_TITLE = Value.CHAR_60;

        /**
         * 商品编号 20个
         */
        int GOODS_NUMBER = Value.CHAR_20;

        /**
         * 国际条形码 60个
         */
        int BAR_CODE = Value.CHAR_60;

        /**
         * 规格类型 10个字
         */
        int SPEC_TYPE = Value.CHAR_10;

        /**
         * 规格值 10个字
         */
        int SPEC_CONTENT = Value.CHAR_10;

        /**
         * 单位 10个字
         */
        int GOODS_UNIT = Value.CHAR_10;

        /**
         * 收货货期 30个字
         */
        int RECEIVING_DAYS = Value.CHAR_30;

        /**
         * 供货货期 90个字
         */
        int DELIVERY_DAYS = 90;

        /**
         * 商品放置位置 30个字
         */
        int GOODS_LOCATION = Value.CHAR_30;
    }

    /**
     * 业务通知界面 标签
     */
    interface BusinessNews {
        /**
         * 标签名堂，标签内容
         */
        int TAG_NAME = Value.CHAR_30;
    }

    /**
     * 需求模块相关参数
     */
    interface Require {
        /**
         * 需求描述 200个字
         */
        int REQUIRE_DESCRIBE = Value.CHAR_200;
    }

    /**
     * 店铺
     */
    interface Shop {
        /**
         * 联系人名语
         */
        int CONTACT = Value.CHAR_240;
        /**
         * 联系人电话
         */
        int CONTACT_PHONE = Value.CHAR_240;
        /**
         * 店铺通知
         */
        int SHOP_NOTICE = Value.CHAR_100;
        /**
         * 店铺二维码名字
         */
        int QRCODE_NAME = Value.CHAR_20;
        /**
         * 店铺名字
         */
        int SHOP_NAME = Value.CHAR_30;
        /**
         * 收款账户
         */
        int COLLECTACCOUNT = Value.CHAR_240;
        /**
         * 条款
         */
        int CLAUSE = Value.CHAR_240;
    }


    /**
     * 关联企业或客户数量录入备注
     */
    interface Partner {
        /**
         * 备注
         */
        int PN_CHECK_IN_REMARK = Value.CHAR_500;
        /**
         * 客户供应商编号
         */
        int PN_CUST_SUPP_CODE = Value.CHAR_30;
    }
}
