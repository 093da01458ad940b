/*
 * Holds the goods classes, brands and attribute options chosen on a tag screen, and moves them
 * between components as a Parcelable. The three lists are written as typed lists in the order
 * classes, brands, options, and read back in that order with each type's CREATOR, so the two
 * methods must change together. writeTypedList accepts null and createTypedArrayList then returns
 * null, so an unset list comes back as null.
 */
package com.ellalin.desktop.bean.screen;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.desktop.bean.goods.Brand;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;

import java.util.List;

public class GoodsTagScreen extends TagScreen implements Parcelable {
    private List<GoodsClass> goodsClasses;
    private List<Brand> brands;
    private List<GoodsAttributeOption> goodsAttriOps;

    public List<GoodsClass> getGoodsClasses() {
        return goodsClasses;
    }

    public void setGoodsClasses(List<GoodsClass> goodsClasses) {
        this.goodsClasses = goodsClasses;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }

    public List<GoodsAttributeOption> getGoodsAttriOps() {
        return goodsAttriOps;
    }

    public void setGoodsAttriOps(List<GoodsAttributeOption> goodsAttriOps) {
        this.goodsAttriOps = goodsAttriOps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are neither written here nor read in the Parcel constructor. After a
        // round trip they hold whatever the parent's no-argument constructor sets.
        dest.writeTypedList(this.goodsClasses);
        dest.writeTypedList(this.brands);
        dest.writeTypedList(this.goodsAttriOps);
    }

    public GoodsTagScreen() {
    }

    protected GoodsTagScreen(Parcel in) {
        this.goodsClasses = in.createTypedArrayList(GoodsClass.CREATOR);
        this.brands = in.createTypedArrayList(Brand.CREATOR);
        this.goodsAttriOps = in.createTypedArrayList(GoodsAttributeOption.CREATOR);
    }

    public static final Parcelable.Creator<GoodsTagScreen> CREATOR = new Parcelable.Creator<GoodsTagScreen>() {
        @Override
        public GoodsTagScreen createFromParcel(Parcel source) {
            return new GoodsTagScreen(source);
        }

        @Override
        public GoodsTagScreen[] newArray(int size) {
            return new GoodsTagScreen[size];
        }
    };
}
