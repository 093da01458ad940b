package com.ellalin.java.printcmdcompile.bean.printdata;

import java.util.Map;

/**
 * 打印数据模型: the print data flattened into key/value text (table rows as "table.field[i]",
 * row counts as "table.length"), under the data's key name.
 */
public class PrintDataModel {
    private String keyName;
    private Map<String, String> tableData;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public Map<String, String> getTableData() {
        return tableData;
    }

    public void setTableData(Map<String, String> tableData) {
        this.tableData = tableData;
    }
}
