package com.ellalin.android.componentlib.api;

import java.util.List;
import java.util.Map;

/**
 * ApiModel with paging and an optional sort: each Order entry maps a field name to its sort value.
 */
public class ApiModelByPage<T> extends ApiModel {

    private int PageIndex;

    private int PageSize;

    private String SelectField;

    private List<? extends Map<String, T>> Order;

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public void setSelectField(String selectField) {
        SelectField = selectField;
    }

    public void setOrder(List<? extends Map<String, T>> order) {
        Order = order;
    }
}
