/*
 * Holds route path strings for the shared plan list, detail, create and entrance screens.
 */
package com.ellalin.android.componentservice.provider;

public interface IPlanProvider extends IBaseProvider {
    /** 共用计划详情列表 ，传入userId*/
    String PLAN_DETAIL_LIST = "/com/act/planlist";
    /** 共用计划编辑页面，传入：int BizId,int BizType*/
    String PLAN_DETAIL = "/com/act/plandetail";

    String PLAN_CREATE = "/com/act/plancreate";

    String PLAN_ENTRANCE_LIST = "/com/act/planentrance";
}
