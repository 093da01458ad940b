/*
 * Declares route path strings for common screens, such as selection pages, remark and contact
 * editing, goods lists and print settings. It also declares methods that build Intents for the
 * enterprise and system print template screens. The paths are plain interface constants, so
 * callers use them without an instance, while the Intent methods need an implementing class. Most
 * paths sit under /com/act/; GOODS_FILTER sits under /shop/act/ and COMMON_ROUTER_SERVICE under
 * /warehouse/service/.
 */
package com.ellalin.android.componentservice.provider;

import android.content.Context;
import android.content.Intent;

/**
 * 公共模块
 */
public interface IComProvider extends IBaseProvider {

    /**
     * These are compile-time constants, which Java inlines into calling classes, so a changed path
     * reaches other modules only after they are recompiled.
     */
    String COM_CHOICE_BROKERAGE = "/com/act/ChoiceBrokerage";
    /**
     * 所有分销商选择界面·使用id param{@link Bundle}
     *      key{@link String} 是否多选
     */
    String COM_DTB_TYPE_SET = "/com/act/ComDtbTypeSet";

    String COM_PAY_TYPE_SELECT = "/com/act/ComPayTypeSelect";
    /**范围选择**/
    String COM_REC_TYPE_SELECT = "/com/act/ComRecTypeSelect";
    /**编辑备注**/
    String COM_REMARK_EDIT = "/com/act/ComRemarkEdit";
    /**
    *单选基本信息界面
     * param{@link Bundle}
     *     key{@link com.ellalin.android.componentlib.constant.ParameterField#TYPE}
     *         value{@link TypeParam}
     *
     *     key{@link com.ellalin.android.componentlib.constant.ParameterField#SELECTED_ID}
     *         value{@link String}
     *
     *     key{@link com.ellalin.android.componentlib.constant.ParameterField#CLASS}
     *         value{@link ArrayList}
     *     key{@link com.ellalin.android.componentlib.constant.ParameterField#BASE_REQ}
     *         value{@link ReqStockGoodsListWithPage}
     * @return  [key]{@link com.ellalin.android.componentlib.constant.ParameterField#SELECTED_ID}[value]{@link String}
     *          [key]{@link com.ellalin.android.componentlib.constant.ParameterField#SELECTED_NAME}[value]{@link String}
     */
    String COM_BASE_SELECT = "/com/act/ComBaseSelect";

    /**商品分类多选界面
       返回值
        [key]{@link com.ellalin.android.componentlib.constant.ParameterField#CLASS}[value]{@link SearchPageParamSecondClass}
     */
    String COM_GOODS_CLASS_MULTI_SELECT = "/com/act/ComGoodsClassMultiSelect";

    /**账户单选多选界面.options param{@link Bundle}
     * key{@link com.ellalin.android.componentlib.constant.ParameterField#IS_MULTISELECT} 是否多选
     */
    String COM_ACCOUNT_MULTI_SELECT = "/com/act/ComAccountMultiselectActivity";
    /**员工选择界面**/
    String COM_CHOICE_EMPLOYEE = "/com/act/CommonChoiceEmployee";
    /**
     * 库存基础数据()仓库·品牌·店铺
     */
    String COM_STOCK_BASE_SELECT = "/com/act/ComStockBaseSelect";
    /**联系人信息**/
    String COM_CONTACT_INFO_EDIT = "/com/act/ComContactInfoEdit";
    /**商品多选页**/
    String COM_ENT_GOODS_SEARCH = "/com/act/ComEntGoodsSearch";

    /**电子卡选择页*/
    String COM_EC_ENT_CARD = "/com/act/ComEcEntCard";

    /**
     * This is the one screen path here outside /com/act/; it sits under /shop/act/ instead.
     */
    String GOODS_FILTER = "/shop/act/GoodsFilter";

    /**
     * 企业打印模板模块——模板入口
     */
    String PRINT_TEMPLATE_FILTER = "/com/act/PrintTemplateFilter";

    /**
     * 企业打印模板模块——模板入口
     */
    Intent createEnterprisePrintTemplateIntent(Context context, String type, String templateTitle, String template, String client);
    /**
     * Adds isAdjustSizeMode to the five arguments of the overload above; how the flag shapes the
     * returned Intent is left to the implementing class.
     */
    Intent createEnterprisePrintTemplateIntent(Context context, String type, String templateTitle, String template, String client, boolean isAdjustSizeMode);

    /**
     * 系统打印模板模块——模板入口
     */
    Intent createSystemPrintTemplateIntent(Context context, String type, String templateTitle, String template);
    /**打印机管理模块路由地址**/
    String COM_PRINT_PRINTER_SELECT = "/com/act/ComPrintPrinterSelectActivity";
    /**
     * 打印设置(包括打印机选择,打印方式选择)
     */
    String COM_PRINT_SET_ACTIVITY = "/com/act/ComPrintSetActivity";

    /**商品详情列表**/
    String COM_GOODS_DETAIL_LIST = "/com/act/ComGoodsDetailList";

    /**商品编辑多列单选**/
    String COM_GOODS_PRODUCT_LIST = "/com/act/ComGoodsProductList";

    /**
     * 公共请求路由服务
     */
    String COMMON_ROUTER_SERVICE = "/warehouse/service/CommonRouterService";
}
