/*
 * Gathers every parameter a goods query may use into one mutable object: category, unit, spec
 * text, brand, default price type, sort order, search text, codes, sales state, evaluation state
 * and an excluded category. A caller fills in only the setters it needs and hands the object to
 * the query code. The nested interfaces list the values allowed for the state fields.
 */
package com.ellalin.desktop.bean.goods;

/**
 * 商品信息查询过滤用的bean(所有的查询需要用的参数)
 *
 */
public class GoodsFilter {

    /**
     * 商品类型
     */
    private String mClassID;
    /**
     * 单位
     */
    private String mBaseID;

    /**
     * 条件筛选
     */

    /**
     * 规格-文本
     */
    private String mAttributeValues;
    /**
     * 品标
     */
    private String mBrandName;

    /**
     * 综合筛选
     */

    /**
     * 默认零售价类型
     */
    private String mDefPriceID;
    /**
     * 排序规则
     */
    private String mSortBy;

    /**
     * 零售筛选
     */

    /**
     * 模糊搜索
     */
    private String mSearchName;
    /**
     * 商品编号
     */
    private String mGoodsCode;
    /**
     * 国标码
     */
    private String mGBCode;

    /**
     * 商品状态筛选
     */

    /**
     * 商品的销售状态
     */
    private int mSalesState;

    /**
     * 是否评估
     */
    private Integer mEstimateState;

    /**
     * 不显示指定分类下的数据
     */
    private String NoClassID;

    public String getClassID() {
        return mClassID;
    }

    public void setClassID(String mClassID) {
        this.mClassID = mClassID;
    }

    public String getBaseID() {
        return mBaseID;
    }

    public void setBaseID(String mBaseID) {
        this.mBaseID = mBaseID;
    }

    public String getAttributeValues() {
        return mAttributeValues;
    }

    public void setAttributeValues(String mAttributeValues) {
        this.mAttributeValues = mAttributeValues;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public void setBrandName(String mBrandName) {
        this.mBrandName = mBrandName;
    }

    public String getDefPriceID() {
        return mDefPriceID;
    }

    public void setDefPriceID(String mDefPriceID) {
        this.mDefPriceID = mDefPriceID;
    }

    public String getSortBy() {
        return mSortBy;
    }

    public void setSortBy(String mSortBy) {
        this.mSortBy = mSortBy;
    }

    public String getSearchName() {
        return mSearchName;
    }

    public void setSearchName(String mSearchName) {
        this.mSearchName = mSearchName;
    }

    public String getGoodsCode() {
        return mGoodsCode;
    }

    public void setGoodsCode(String mGoodsCode) {
        this.mGoodsCode = mGoodsCode;
    }

    public String getGBCode() {
        return mGBCode;
    }

    public void setGBCode(String mGBCode) {
        this.mGBCode = mGBCode;
    }

    /**
     * Returns 0 when nothing has been set, because the field is a primitive int. Zero matches
     * neither ON_SALE (1) nor STOP_SALE (2), and the SalesState comment treats no value as all
     * goods.
     */
    public int getSalesState() {
        return mSalesState;
    }

    public void setSalesState(int mSalesState) {
        this.mSalesState = mSalesState;
    }

    /**
     * Returns an Integer so that null can stand for EstimateState.ALL; a fresh filter therefore
     * has no evaluation condition.
     */
    public Integer getEstimateState() {
        return mEstimateState;
    }

    /**
     * Passing EstimateState.ALL stores null, NOT_ESTIMATE stores 0 and ESTIMATE stores 1.
     */
    public void setEstimateState(Integer mEstimateState) {
        this.mEstimateState = mEstimateState;
    }

    /**
     * Holds a category whose goods the query leaves out. It is separate from ClassID, which
     * selects a category.
     */
    public String getNoClassID() {
        return NoClassID;
    }

    public void setNoClassID(String noClassID) {
        NoClassID = noClassID;
    }

    /**
     * 评估状态枚举值
     */
    public interface EstimateState {

        /**
         * ALL is null, not a number, so a caller checks it with == null or passes it straight to
         * setEstimateState.
         */
        Integer ALL = null;//全部
        Integer NOT_ESTIMATE = 0;//未评估
        Integer ESTIMATE = 1;//已评估

    }

    /**
     * 上下架状态枚举值
     */
    public interface UpDownState {

        int NO_UP_STATE = 0;//未上架
        int HAS_UP_STATE = 1;//已上架

    }

    /**
     * 销售状态枚举值(没有默认值，查询的时候，没有传值就是全部)
     */
    public interface SalesState {

        int ON_SALE = 1;//正常
        int STOP_SALE = 2;//停卖

    }

}
