/*
 * Extends Screen with a list of goods attribute options, an attribute id and a goods class id, and
 * keeps all three across parceling. writeToParcel writes the parent's fields first, then the list,
 * attID and goodsClassID. The Parcel constructor reads them back in the same order, so a new field
 * must go in the same position in both methods. isScreen reports an active filter when the parent
 * does, or when at least one attribute option is selected.
 */
package com.ellalin.desktop.bean.screen;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;

import java.util.List;

/**
 * 数据包请求参数
 * <p>
 * 1、继承基础的筛选->Screen
 * 2、在本类中，添加了 “商品属性值” 属性
 */
public class BasScreen extends Screen {
    private List<GoodsAttributeOption> mGoodsAttributeValues;
    private String attID;
    /**
     * 分类id
     */
    private String goodsClassID;

    public List<GoodsAttributeOption> getGoodsAttributeValues() {
        return mGoodsAttributeValues;
    }

    public String getGoodsAttributeOpValues() {
        // Wraps each option's value in single quotes and joins the results with commas, so options
        // with values a and b give "'a','b'".
        return IterableFactory.joinToString(getGoodsAttributeValues(),",",option ->"'"+ option.getValue()+"'");
    }

    public void setGoodsAttributeValues(List<GoodsAttributeOption> goodsAttributeValues) {
        this.mGoodsAttributeValues = goodsAttributeValues;
    }

    @Override
    public boolean isScreen() {
        boolean screen = super.isScreen();
        return screen || flogGoodsAtt();
    }

    private boolean flogGoodsAtt(){
        // Attribute options count as a filter only when the joined string is non-null and the
        // option list is non-empty.
        return getGoodsAttributeOpValues() != null&&!getGoodsAttributeValues().isEmpty();
    }

    /**
     * Reads goodsClassID, which is written through setGoodsClassID; the getter and setter names do
     * not match.
     */
    public String getClassID() {
        return goodsClassID;
    }

    public void setGoodsClassID(String classID) {
        this.goodsClassID = classID;
    }

    public String getAttID() {
        return attID;
    }

    public void setAttID(String attID) {
        this.attID = attID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.mGoodsAttributeValues);
        dest.writeString(this.attID);
        dest.writeString(this.goodsClassID);
    }

    public BasScreen() {
    }

    public BasScreen(String mGoodsTypeID, String mShopID) {
        super(mGoodsTypeID, mShopID);
    }

    protected BasScreen(Parcel in) {
        super(in);
        this.mGoodsAttributeValues = in.createTypedArrayList(GoodsAttributeOption.CREATOR);
        this.attID = in.readString();
        this.goodsClassID = in.readString();
    }

    public static final Parcelable.Creator<BasScreen> CREATOR = new Parcelable.Creator<BasScreen>() {
        @Override
        public BasScreen createFromParcel(Parcel source) {
            return new BasScreen(source);
        }

        @Override
        public BasScreen[] newArray(int size) {
            return new BasScreen[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
