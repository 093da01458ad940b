package com.ellalin.android.componentlib.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Request body of a data-service call: tableData holds the parameter rows, the first row carrying
 * the common keys ApiParams adds (AppID, Secret, EntID, UserID, UserName, BSN).
 */
public class ApiModel {

    private List<Map<String, Object>> tableData = new ArrayList<>();

    /**
     * Replaces the rows; the list is copied, the row maps are kept by reference.
     */
    public void setTableData(List<? extends Map<String, Object>> tableData) {
        this.tableData = new ArrayList<>(tableData);
    }

    public List<Map<String, Object>> getTableData() {
        return tableData;
    }

    /**
     * Appends one parameter row.
     */
    public void addApiParams(Map<String, Object> params) {
        tableData.add(params);
    }
}
