/*
 * Groups the app's fixed values into nested interfaces, each acting as a namespace of compile-time
 * constants. They cover app identity, key names for stored settings, date patterns, device and
 * operation codes, promotion and limit switches, and timing defaults. Nothing here holds state or
 * runs code; callers read values directly, such as Constants.Date.yyyyMMdd. Interface fields are
 * implicitly public static final, so these literals are inlined into the classes that use them,
 * and every such class must be recompiled after a value changes.
 */
package com.ellalin.desktop.constants;

/**
 * 所有常量保存在此
 */

public class Constants {

    /**
     * Identity values for this app; PACKAGE_NAME matches the package these classes live in.
     */
    public interface APP {
        String AppType = "HBB_AndroidPosD2";
        String PACKAGE_NAME = "com.ellalin.desktop";
        String SoftwareType = "POS";// POS
    }

    /**
     * 字段共用常量
     */
    public interface Shared {
        /**
         * 是否首次启动App
         */
        String IS_FIRST_IN = "isFirstInApp";
        /**
         * 是否能飞卡登录
         */
        String IS_LOGIN = "isLogin";
        /**
         * 是否调试模式
         */
        String IS_DEBUG = "isDebug";
        /**
         * 是否记住用户账号密码
         */
        String IS_REMEMBER_USER = "IS_REMEMBER_USER";
        /**
         * 软件版本号
         */
        String VERSION = "version";
        /**
         * 设备Id
         */
        String DEVICE_ID = "DeviceId";
        /**
         * 签到Id
         */
        String POS_SIGN_ID = "posSignID";
        /**
         * 企业ID
         */
        String ENT_ID = "EntID";
        /**
         * 用户手机区号
         */
        String USER_AREA_CODE = "PhoneAreaCode";
        /**
         * 用户账号
         */
        String USER_ACCOUNT = "UserAccount";
        /**
         * 用户密码
         */
        String USER_PASSWORD = "UserPassword";
        /**
         * 用户ID
         */
        String USER_ID = "UserID";
        /**
         * 用户名
         */
        String USER_NAME = "UserName";
        /**
         * APP Id
         */
        String APP_ID = "AppID";
        /**
         * APP Secret
         */
        String SECRET = "Secret";
        /**
         * API使用企业ID
         */
        String API_ENT_ID = "apiEntID";
        /**
         * API使用用户ID
         */
        String API_USER_ID = "apiUserID";
        /**
         * API使用用户名
         */
        String API_USER_NAME = "apiUserName";
        /**
         * 上次同步时间
         */
        String LAST_SYNC_TIME = "LastSyncTime";
        /**
         * 下个版本关闭
         */
        String NEXT_CLOSE = "nextClose";
        /**
         * 模糊查询
         */
        String FUZZY_SEARCH = "FUZZY_SEARCH";
        /**
         * 销售小票单品规格展开
         */
        String SHEET_GOODS_SPEC_EXPAND = "Sheet_Goods_Spec_Expand";
        /**
         * 开钱箱金额
         */
        String CASH_BOX_AMO = "cashBoxAmo";
        /**
         * 本地小票保存天数
         */
        String LOCAL_SHEET_SAVE_DAY = "SaveDay";
        /**
         * 是否开启离线结算
         */
        String SETTLE_OFFLINE_ENABLE = "SettleOffline";
        /**
         * 键盘高度
         */
        String KEYBOARD_HEIGHT = "KeyboardHeight";
        /**
         * 键盘是否开启
         */
        String KEYBOARD_SWITCH = "keyboard_switch";
        /**
         * 连锁虚拟行业
         */
        String INDUSTRY_TYPE = "industryType";
        /**
         * 连锁版同款商品是否合并
         */
        String MERGE_SAME_GOODS = "mergeSameGoods";
        /**
         * 蓝牙电子秤Mca
         */
        String BLUE_TOOTH_SCALE_ADDRESS = "blue_tooth_scale_address";
        /**
         * 蓝牙电子秤名称
         */
        String BLUE_TOOTH_SCALE_NAME = "blue_tooth_scale_name";
        /**
         * 电子秤缺斤断两小数点后位数
         */
        String BLUE_TOOTH_MISS_WEIGHT = "BLUE_TOOTH_MISS_WEIGHT";
        /**
         * 蓝牙打印秤审核开关
         */
        String BLUE_TOOTH_SCALE_AUDIT_SWITCH = "BLUE_TOOTH_SCALE_AUDIT_SWITCH";
        /**
         * 电子秤类型
         */
        String BLUE_TOOTH_SCALE_DEVICE_TYPE = "blue_tooth_scale_device_type";
        /**
         * 电子秤设备parcelable
         */
        String BLUE_TOOTH_SCALE_DEVICE_PARCELABLE = "BLUE_TOOTH_SCALE_DEVICE_PARCELABLE";
        /**
         * 无图版本开关
         */
        String NO_IMAGE_MODEL = "no_image_model";
        /**
         * 显示库存开关
         */
        String SHOW_STOCK = "show_stock";
        /**
         * 电子秤数据
         */
        String WEIGHT_DEVICE = "weightDevice";
    }

    /**
     * 日期格式化
     */
    public interface Date {
        /**
         * Patterns follow SimpleDateFormat letters: MM is month, mm is minute, HH is the 24-hour
         * clock and SSS is milliseconds; this one gives a four-digit year, two-digit month and
         * two-digit day joined by hyphens.
         */
        String yyyyMMdd = "yyyy-MM-dd";

        /**
         * Same fields with no separators, always eight digits, so formatted strings sort in date
         * order.
         */
        String yyyyMMdd2 = "yyyyMMdd";

        /**
         * Date plus hours and minutes, with no seconds.
         */
        String yyyyMMdd_HHmm = "yyyy-MM-dd HH:mm";

        String yyyyMMdd_HHmmss = "yyyy-MM-dd HH:mm:ss";

        /**
         * Adds seconds and three-digit milliseconds after a dot, even though the name shows only
         * SSS.
         */
        String yyyyMMdd_HHmmSSS = "yyyy-MM-dd HH:mm:ss.SSS";

        /**
         * Uses Chinese characters as the year, month and day separators instead of hyphens.
         */
        String yyyyMMdd_HHmmss_zh = "yyyy年MM月dd日 HH:mm:ss";

        /**
         * Time of day only, on the 24-hour clock, with no date part.
         */
        String HHmm = "HH:mm";
    }

    /**
     * 注册接口的默认区号
     */
    public interface Register {
        /**
         * Digits only, with no plus sign or leading zeros.
         */
        String DEFAULT_AREA_CODE = "86";
    }

    public interface Partner {
        /**
         * Held as the string "1", not an int, so it must be compared with equals against text
         * values.
         */
        String ALLOWCREDIT = "1";
    }

    /**
     * DeviceType设备类型（1蜻蜓机，2小票机，3条码称）
     */
    public interface DeviceType {
        /**
         * 蜻蜓机
         */
        int DRAGONFLY = 0x01;
        /**
         * 小票机
         */
        int FROG = 0x02;
        /**
         * 条码称
         */
        int BARCODESCALE = 0x03;
    }

    /**
     * 称重单位
     */
    public interface WeightUnit {
        /**
         * 公斤
         */
        String KG = "千克";
        /**
         * 斤
         */
        String JIN = "斤";
        /**
         * 磅
         */
        String LB = "磅";
    }

    /**
     * DeviceOperateInType设备操作入口类型
     * 0新增
     * 1新增并复制
     * 2变更
     * 3删除
     * 4发送
     */
    public interface DeviceOperateInType {
        /**
         * 新增
         */
        int DEVICENEW = 0x00;
        /**
         * 新增并复制
         */
        int DEVICENEWANDCOPY = 0x01;
        /**
         * 变更
         */
        int DEVICEEDIT = 0x02;
        /**
         * 删除
         */
        int DEVICEDELETE = 0x03;
        /**
         * 发送
         */
        int DEVICESEND = 0x04;
    }

    /**
     * Codes start at 1 and 0 is unassigned, so a default-initialised int field matches none of
     * these states.
     */
    public interface SendStatus {
        /**
         * 失败
         */
        int FAIL = 0x01;
        /**
         * 成功
         */
        int SUCCESS = 0x02;
        /**
         * 未知
         */
        int UNKNOW = 0x03;
    }

    /**
     * 渐变信息类型
     */
    public interface GradientKey {
        /**
         * Key strings are matched by exact text, so their casing must stay as written.
         */
        String QUA = "OverQua";
        String AMO = "OverAmo";
    }

    /**
     * Values are the digit strings "0" to "2", compared as text rather than as numbers; GRADIENTT
     * is used as spelled.
     */
    public interface PRCircle {
        /**
         * 仅一次
         */
        String ONCE = "0";
        /**
         * 周期循环
         */
        String CYCLE = "1";
        /**
         *    渐变
         */
        String GRADIENTT = "2";
    }

    /**
     * Uses the same "0" for closed and "1" for open encoding as LimitVipScorePay below.
     */
    public interface LimitBuyType {
        /**
         * 关闭
         */
        String CLOSE = "0";
        /**
         * 打开
         */
        String OPEN = "1";

    }

    public interface LimitVipScorePay {
        /**
         * 关闭
         */
        String CLOSE = "0";
        /**
         * 打开
         */
        String OPEN = "1";

    }

    /**
     * 时间相关的常量
     */
    public interface Time {
        /**
         * 轮询重复时间
         */
        int POLL_REPEAT = 30;
    }

    /**
     * 降级相关常量
     */
    public interface Fallback {
        /**
         * 本地小票保存天数
         */
        int LOCAL_SHEET_SAVE_DAY = 7;
    }
}
