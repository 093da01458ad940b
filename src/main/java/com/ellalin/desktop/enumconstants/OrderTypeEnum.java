package com.ellalin.desktop.enumconstants;

public enum OrderTypeEnum {

//ord_pur_order 订单信息表
//SheetType: 单据类型 0销售订货,1批发退单,2进货订货,3进货退单


    SAL_ORDER_SHEET("0"),  //0销售订货
    SAL_BACK_ORDER_SHEET("1"),  //1销售退货
    PUR_IN_ORDER_SHEET("2"),  //2采购入库
    PUR_IN_BACK_ORDER_SHEET("3");  //3采购退货

    private final String value;

    OrderTypeEnum(String value){
        this.value = value;
    }

    public String getType(){
        return value;
    }
}
