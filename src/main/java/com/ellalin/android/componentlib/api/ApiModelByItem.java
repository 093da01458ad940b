/*
 * Extends ApiModel with ten untyped item lists, each starting empty and exposed through a plain
 * getter and setter. Because it is an ApiModel, an instance can be passed as the model argument of
 * ApiParams.generateJsonByModel, generateExtraJson or generateJsonByApiModel. Those methods
 * replace its table data with one row and serialize the whole object with these lists.
 */
package com.ellalin.android.componentlib.api;

import java.util.ArrayList;
import java.util.List;

public class ApiModelByItem<T> extends ApiModel {

    /**
     * 单据头，可选
     */
    private List<?> Item1 = new ArrayList<>();

    /**
     * 主表
     */
    private List<?> Item2 = new ArrayList<>();

    /**
     * 子表1
     */
    private List<?> Item3 = new ArrayList<>();

    /**
     * 子表2
     */
    private List<?> Item4 = new ArrayList<>();

    /**
     * 子表3
     */
    private List<?> Item5 = new ArrayList<>();

    /**
     * 子表4
     */
    private List<?> Item6 = new ArrayList<>();

    /**
     * 子表5
     */
    private List<?> Item7 = new ArrayList<>();

    /**
     * 子表6
     */
    private List<?> Item8 = new ArrayList<>();

    /**
     * 同上（需要用到此字段的单据作备注说明, 如需使用其它子表，请注明字段意义）
     */
    private List<?> Item9 = new ArrayList<>();

    /**
     * 固定值
     */
    private List<?> Item10 = new ArrayList<>();

    /**
     * Returns the live list, not a copy. Because the type is List<?>, callers can read elements
     * but cannot add any except null; to change the contents, build a new list and pass it to the
     * setter.
     */
    public List<?> getItem1() {
        return Item1;
    }

    /**
     * Accepts null, which replaces the empty default; the same holds for every setter below.
     */
    public void setItem1(List<?> item1) {
        Item1 = item1;
    }

    public List<?> getItem2() {
        return Item2;
    }

    public void setItem2(List<?> item2) {
        Item2 = item2;
    }

    public List<?> getItem3() {
        return Item3;
    }

    public void setItem3(List<?> item3) {
        Item3 = item3;
    }

    public List<?> getItem4() {
        return Item4;
    }

    public void setItem4(List<?> item4) {
        Item4 = item4;
    }

    public List<?> getItem5() {
        return Item5;
    }

    public void setItem5(List<?> item5) {
        Item5 = item5;
    }

    public List<?> getItem6() {
        return Item6;
    }

    public void setItem6(List<?> item6) {
        Item6 = item6;
    }

    public List<?> getItem7() {
        return Item7;
    }

    public void setItem7(List<?> item7) {
        Item7 = item7;
    }

    public List<?> getItem8() {
        return Item8;
    }

    public void setItem8(List<?> item8) {
        Item8 = item8;
    }

    public List<?> getItem9() {
        return Item9;
    }

    public void setItem9(List<?> item9) {
        Item9 = item9;
    }

    public List<?> getItem10() {
        return Item10;
    }

    public void setItem10(List<?> item10) {
        Item10 = item10;
    }

}
