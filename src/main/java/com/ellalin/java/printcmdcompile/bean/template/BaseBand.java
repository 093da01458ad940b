package com.ellalin.java.printcmdcompile.bean.template;

import java.util.List;

/**
 * 带区基类: one band of a report page. Its attributes come from the template by name (each needs
 * a getter and a setter for the template parser); sizes and positions are text in mm. PrintRect
 * ({left, top, right, bottom}) is worked out by the page calculators.
 */
public class BaseBand {
    /** 带区名称 */
    protected String Name;
    /** 带区高度 */
    protected String Height;
    /** 带区宽度 */
    protected String Width;
    /** 带区上边距 */
    protected String Top;
    /** 带区左边距 */
    protected String Left;
    /** 打印区域 {left, top, right, bottom} */
    protected String[] PrintRect;
    /** 带区中的打印元素 */
    protected List<ComElementObject> ElementObjectList;
    /** 按行分组后的打印元素 */
    protected List<DataBandRowItem> RowItemList;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getWidth() {
        return Width;
    }

    public void setWidth(String width) {
        Width = width;
    }

    public String getTop() {
        return Top;
    }

    public void setTop(String top) {
        Top = top;
    }

    public String getLeft() {
        return Left;
    }

    public void setLeft(String left) {
        Left = left;
    }

    public String[] getPrintRect() {
        return PrintRect;
    }

    public void setPrintRect(String[] printRect) {
        PrintRect = printRect;
    }

    public List<ComElementObject> getElementObjectList() {
        return ElementObjectList;
    }

    public void setElementObjectList(List<ComElementObject> elementObjectList) {
        ElementObjectList = elementObjectList;
    }

    public List<DataBandRowItem> getRowItemList() {
        return RowItemList;
    }

    public void setRowItemList(List<DataBandRowItem> rowItemList) {
        RowItemList = rowItemList;
    }
}
