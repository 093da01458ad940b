/*
 * Holds one row of a data band: a height kept as text and a list of ComElementObject items that is
 * created lazily the first time anything is added.
 */
package com.ellalin.java.printcmdcompile.bean.template;

import java.util.ArrayList;
import java.util.List;

public class DataBandRowItem {

    /** 该DataBandRow所占的高度****/
    protected String Height;

    /** ComElementObject集合 **/
    List<ComElementObject> elementObjectList;

    /**
     * 获取该DataBandRow所占的高度
     * @return
     */
    public String getHeight() {
        return Height;
    }

    /**
     * 设置该DataBandRow所占的高度
     * @param height
     */
    public void setHeight(String height) {
        Height = height;
    }

    public List<ComElementObject> getElementObjectList() {
        return elementObjectList;
    }

    public void setElementObjectList(List<ComElementObject> elementObjectList) {
        // Stores the caller's list itself, so later adds through this object also change that
        // list.
        this.elementObjectList = elementObjectList;
    }

    /**
     * Null elements are ignored; getElementObjectList stays null until the first non-null add.
     */
    public void addPrintElement(ComElementObject printElement) {
        if (printElement != null) {
            if (elementObjectList == null) {
                elementObjectList = new ArrayList<ComElementObject>();
            }
            elementObjectList.add(printElement);
        }
    }

    public void addPrintElementList(List<ComElementObject> printElementList) {
        if (printElementList != null) {
            if (elementObjectList == null) {
                elementObjectList = new ArrayList<ComElementObject>();
            }
            // Adds in the given order; a null list is skipped, an empty one still creates the
            // list, and null entries inside it are kept.
            elementObjectList.addAll(printElementList);
        }
    }
}
