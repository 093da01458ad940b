/*
 * Holds two levels of spec values and a list of Sku objects for a two-dimensional spec grid, plus
 * a String-keyed Sku map. The map is filled only through its setter. The class is a plain holder
 * with no logic of its own; every getter returns the stored reference itself, so edits made
 * through a returned list or map change this object's state.
 */
package com.ellalin.desktop.module.dtb.bean;

import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.goods.SpecTypeValue;

import java.util.HashMap;
import java.util.List;

/**
 *@des 二维sku
 */

public class TwoDSpecSku {
    /**
     * First and second levels of the grid. Any constructor may leave either one null, and nothing
     * here checks for that.
     */
    private List<SpecTypeValue> specTypeValueList1;//1级
    private List<SpecTypeValue> specTypeValueList2;//2级
    private List<Sku> numbers;
    /**
     * Stays null after every constructor, so getNumbersMap returns null until setNumbersMap has
     * been called.
     */
    private HashMap<String,Sku> numbersMap;

    /**
     * Sets the same three fields as the three-argument constructor and leaves numbersMap null.
     */
    public TwoDSpecSku(List<SpecTypeValue> specTypeValueList1, List<SpecTypeValue> specTypeValueList2, List<Sku> numbers,List<Sku> skus) {
        this.specTypeValueList1 = specTypeValueList1;
        this.specTypeValueList2 = specTypeValueList2;
        this.numbers = numbers;
    }

    /**
     * Leaves every field null; callers fill the object through the setters.
     */
    public TwoDSpecSku() {
    }

    public TwoDSpecSku(List<SpecTypeValue> specTypeValueList1, List<SpecTypeValue> specTypeValueList2, List<Sku> numbers) {
        this.specTypeValueList1 = specTypeValueList1;
        this.specTypeValueList2 = specTypeValueList2;
        this.numbers = numbers;
    }

    public HashMap<String, Sku> getNumbersMap() {
        return numbersMap;
    }

    public void setNumbersMap(HashMap<String, Sku> numbersMap) {
        this.numbersMap = numbersMap;
    }

    public List<Sku> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<Sku> numbers) {
        this.numbers = numbers;
    }

    public List<SpecTypeValue> getSpecTypeValueList1() {
        return specTypeValueList1;
    }

    public void setSpecTypeValueList1(List<SpecTypeValue> specTypeValueList1) {
        this.specTypeValueList1 = specTypeValueList1;
    }

    public List<SpecTypeValue> getSpecTypeValueList2() {
        return specTypeValueList2;
    }

    public void setSpecTypeValueList2(List<SpecTypeValue> specTypeValueList2) {
        this.specTypeValueList2 = specTypeValueList2;
    }


}
