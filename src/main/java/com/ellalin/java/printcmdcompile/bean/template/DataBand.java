package com.ellalin.java.printcmdcompile.bean.template;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据主带区: elements repeated once per row of its data table, with an optional header, footer
 * and child bands. A page data band is the page body's own; any other one is placed inside
 * another band by name.
 */
public class DataBand extends BaseBand {
    /** 数据集合名称 */
    protected String DataTableName;
    /** 集合分组的关键字 */
    protected String KeyField;
    protected DataHeaderBand DataHeaderBand;
    protected DataFooterBand DataFooterBand;
    protected List<ChildBand> ChildBandList;
    /** 是否为报表页的主数据带区 */
    protected boolean PageDataBand;

    public String getDataTableName() {
        return DataTableName;
    }

    public void setDataTableName(String dataTableName) {
        DataTableName = dataTableName;
    }

    public String getKeyField() {
        return KeyField;
    }

    public void setKeyField(String keyField) {
        KeyField = keyField;
    }

    public DataHeaderBand getDataHeaderBand() {
        return DataHeaderBand;
    }

    public void setDataHeaderBand(DataHeaderBand dataHeaderBand) {
        DataHeaderBand = dataHeaderBand;
    }

    public DataFooterBand getDataFooterBand() {
        return DataFooterBand;
    }

    public void setDataFooterBand(DataFooterBand dataFooterBand) {
        DataFooterBand = dataFooterBand;
    }

    public List<ChildBand> getChildBandList() {
        return ChildBandList;
    }

    public void setChildBandList(List<ChildBand> childBandList) {
        ChildBandList = childBandList;
    }

    public boolean isPageDataBand() {
        return PageDataBand;
    }

    public void setPageDataBand(boolean pageDataBand) {
        PageDataBand = pageDataBand;
    }

    /**
     * Appends elements to the band's list (a null list adds nothing).
     */
    public void addElementObjects(List<ComElementObject> elementObjects) {
        if (elementObjects != null) {
            if (ElementObjectList == null) {
                ElementObjectList = new ArrayList<>();
            }
            ElementObjectList.addAll(elementObjects);
        }
    }

    /**
     * Appends rows to the band's row list (a null list adds nothing).
     */
    public void addDataBandRowItems(List<DataBandRowItem> rowItems) {
        if (rowItems != null) {
            if (RowItemList == null) {
                RowItemList = new ArrayList<>();
            }
            RowItemList.addAll(rowItems);
        }
    }
}
