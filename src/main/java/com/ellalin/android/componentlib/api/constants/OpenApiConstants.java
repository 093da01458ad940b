/*
 * Maps ERP operations to the string keys that identify them, grouped into nested interfaces by
 * business area such as purchasing, accounts, goods, partners, warehouse transfer, sales and
 * warehouse management. Every field in the nested interfaces is implicitly public, static and
 * final, and initialised from a string literal, so each one is a compile-time constant that the
 * Java compiler copies into the classes that use it. Changing a value here therefore reaches
 * callers only after they are recompiled. Most keys follow the shape Module_Operation_Verb, where
 * the verb is Add, Update or Get, and some keys also carry a version segment such as V1. The class
 * keeps no state and has no methods or call order, so code that needs a key reads the constant
 * directly, for example OpenApiConstants.Goods.GOODS_GOODSSUBMIT_ADD. The numbers in the Chinese
 * comments do not make these names unique, because sibling groups reuse some of them.
 */
package com.ellalin.android.componentlib.api.constants;

/**
 * 海贝壳 ERP 接口 Key 列表
 */
public class OpenApiConstants {

    /**
     * 采购订单
     */
    public interface PurInOrder {

        // 1.采购订单取消
        String PURORDER_PURORDERCANCELSUBMIT_UPDATE = "PurOrder_PurOrderCancelSubmit_Update";

        // 2.采购订单审核提交
        String PURORDER_PURORDERCHECKEDSUBMIT_ADD = "PurOrder_PurOrderCheckedSubmit_Add";

    }


    /**
     * 账户
     */
    public interface Account {

        // 1.财务收款单提交
        String RECSHEET_RECSHEETACCOUNTSUBMIT_ADD = "RecSheet_RecSheetAccountSubmit_Add";

        // 2.财务付款单提交
        String PAYSHEET_PAYSHEETACCOUNTSUBMIT_ADD = "PaySheet_PaySheetAccountSubmit_Add";

        // 3.账户资金流水
        String ACCOUNT_ACCOUNTSUBMIT_ADD = "Account_AccountSubmit_Add";

        // 4.销售收款单审核提交
        String RECSHEET_RECSHEETCHECKEDSUBMIT_ADD = "RecSheet_RecSheetCheckedSubmit_Add";

        // 5.采购付款单审核提交
        String PAYSHEET_PAYSHEETCHECKEDSUBMIT_ADD = "PaySheet_PaySheetCheckedSubmit_Add";

        // 6.费用单提交
        String PnExpenseSheet_PnExpenseSheetSubmit_Add = "PnExpenseSheet_PnExpenseSheetSubmit_Add";

        // 7.收款单核销单提交
        String RecSheet_RecSheetVerificationItemsSubmit_Add = "RecSheet_RecSheetVerificationItemsSubmit_Add";

        // 8.付款单核销明细提交
        String PaySheet_PaySheetVerificationItemsSubmit_Add = "PaySheet_PaySheetVerificationItemsSubmit_Add";

    }


    /**
     * 区域
     */
    public interface Region {

        // 1.区域新增/修改
        String REGION_REGIONSUBMIT_ADD = "Region_RegionSubmit_Add";

    }


    /**
     * 商品分类
     */
    public interface GoodsClass {

        // 1.商品分类新增修改
        String GOODSCLASS_GOODSCLASSSUBMIT_ADD = "GoodsClass_GoodsClassSubmit_Add";

    }


    /**
     * 部门
     */
    public interface Depart {

        //  1.部门添加/修改
        String DEPART_DEPARTSUBMIT_ADD = "Depart_DepartSubmit_Add";

    }


    /**
     * 员工
     */
    public interface Employee {

        // 1.员工新增与修改
        String USER_USERSUBMIT_ADD = "User_UserSubmit_Add";

    }


    /**
     * 商品
     */
    public interface Goods {

        // 1.商品新增编辑
        String GOODS_GOODSSUBMIT_ADD = "Goods_GoodsSubmit_V1_Add";

        // 2.商品属性
        String GOODS_GOODSATTRIBUTESSUBMIT_ADD = "Goods_GoodsAttributesSubmit_Add";

        // 3.获取商品客户最近开单价格
        String Goods_GoodsCustLastPriceGet_Get = "Goods_GoodsCustLastPriceGet_Get";

        // 4.商品属性新增修改
        String Goods_GoodsPropertySubmit_Add = "Goods_GoodsPropertySubmit_Add";

        // 5.商品品牌新增
        String Goods_GoodsBrandSubmit_Add = "Goods_GoodsBrandSubmit_Add";

    }

    /**
     * 往来单位
     */
    public interface Partner {

        // 1.客户分类新增,编辑
        String CUSTOMER_CUSTOMERTYPESUBMIT_ADD = "Customer_CustomerTypeSubmit_Add";

        // 2.获取客户的余额及信用额度
        String CUSTOMER_CUSTOMERBALAMOGET_GET = "Customer_CustomerBalAmoGet_Get";

        // 3.供应商新增/编辑
        String SUPPLIER_SUPPLIERSUBMIT_ADD = "Supplier_SupplierSubmit_Add";

        // 4.供应商分类新增,编辑
        String SUPPLIER_SUPPLIERTYPESUBMIT_ADD = "Supplier_SupplierTypeSubmit_Add";

        // 5.客户新增/编辑
        String CUSTOMER_CUSTOMERSUBMIT_ADD = "Customer_CustomerSubmit_Add";

    }

    /**
     * 工具
     */
    public interface Tools {

        // 单据ID获取
        String TOOLS_SHEETIDGET_GET = "Tools_SheetIDGet_Get";

    }


    /**
     * 仓库调拨
     */
    public interface SalMov {

        // 1.送货单提交
        String MovSheet_MovSheetSubmit_Add = "MovSheet_MovSheetSubmit_V1_Add";

        // 2.要货单提交
        String SalMov_MovOrderSheetSubmit_Add = "SalMov_MovOrderSheetSubmit_V1_Add";

        // 3.要货单取消
        String SalMov_MovOrderSheetCancelSubmit_Add = "SalMov_MovOrderSheetCancelSubmit_Add";

    }

    /**
     * 销售管理
     */
    public interface Sale {

        // 17.订单分类提交
        String SALORDER_ORDERCLASSSUBMIT_ADD = "SalOrder_OrderClassSubmit_Add";

        // 18.销售订单审核提交
        String SALORDER_SALORDERCHECKEDSUBMIT_ADD = "SalOrder_SalOrderCheckedSubmit_Add";

        // 25. 订单取消
        String SalOrder_SalOrderCancelSubmit_Update = "SalOrder_SalOrderCancelSubmit_Update";

        // 27.付款方式添加/修改
        String PAYTYPE_PAYTYPESUBMIT_ADD = "PayType_PayTypeSubmit_Add";

    }

    /**
     * 仓库管理
     */
    public interface Base {

        // 25.仓库盘点
        @Deprecated
        String INVSHEET_BASESTOCKINVSHEET_ADD = "InvSheet_BaseStockInvSheetSubmit_Add";
        /**
         * Shares the stock-count comment with the deprecated constant above it, and its value
         * differs from that constant only by the _V1 segment. Pointing a caller at this name in
         * place of the deprecated one changes the key it uses, while both names stay available.
         * Unlike the names of the other constants in this group, this name keeps the mixed case of
         * its value.
         */
        String InvSheet_BaseStockInvSheetSubmit_V1_Add = "InvSheet_BaseStockInvSheetSubmit_V1_Add";

        // 26.仓库提交
        String BASE_BASESUBMIT_ADD = "Base_BaseSubmit_Add";

        // 27.采购对账单审核提交
        String PURDTBSHEET_PURDTBSHEETCHECKEDSUBMIT_ADD = "PurDtbSheet_PurDtbSheetCheckedSubmit_Add";

        // 28.采购对账单付款提交
        String PURDTBSHEET_PURDTBSHEETACCOUNTSUBMIT_ADD = "PurDtbSheet_PurDtbSheetAccountSubmit_Add";

        // 29.销售对账单审核提交
        String SALDTBSHEET_SALDTBSHEETCHECKEDSUBMIT_ADD = "SalDtbSheet_SalDtbSheetCheckedSubmit_Add";

        // 30.销售对账单收款提交
        String SALDTBSHEET_SALDTBSHEETACCOUNTSUBMIT_ADD = "SalDtbSheet_SalDtbSheetAccountSubmit_Add";

        // 商品仓库库存详情
        String Base_GoodsBaseStockDetailGet_Get = "Base_GoodsBaseStockDetailGet_Get";

        // 仓库商品库存列表（分页）
        String Base_BaseGoodsStockListByPage_Get = "Base_BaseGoodsStockListByPage_Get";

    }



    /**
     * 应用ID
     */
    public interface EntProID {

        /**
         * Sits alone under the application ID group, and unlike the operation keys its value
         * starts with a hyphen and has no underscore-separated Module_Operation_Verb parts. Code
         * that expects the usual key shape should not be applied to it.
         */
        String ERPAPI_KINGGEN_K8 = "-ERPAPI-Kinggen-K8";

    }

}
