/*
 * Binds an attribute option to a goods ID and an attribute sort order, and parcels those two
 * fields after the ones AttributeOption writes. convertOptionIDs groups a list of options by
 * attribute ID and renders each group as a parenthesised list of quoted option IDs.
 */
package com.ellalin.desktop.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.android.common.factory.List2MapFactory;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 商品和属性下的选项绑定关系
 */
public class GoodsAttributeOption extends AttributeOption implements Parcelable {

    public GoodsAttributeOption() {
        super();
    }

    private String GoodsID;
    private int attributeIDSortBy;

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public int getAttributeIDSortBy() {
        return attributeIDSortBy;
    }

    public void setAttributeIDSortBy(int attributeIDSortBy) {
        this.attributeIDSortBy = attributeIDSortBy;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(GoodsID);
        dest.writeInt(attributeIDSortBy);
    }

    /**
     * Reads the superclass fields first, then GoodsID, then attributeIDSortBy, mirroring
     * writeToParcel. Changing the order on either side breaks the other.
     */
    protected GoodsAttributeOption(Parcel in) {
        super(in);
        GoodsID = in.readString();
        attributeIDSortBy = in.readInt();
    }

    public static final Creator<GoodsAttributeOption> CREATOR = new Creator<GoodsAttributeOption>() {
        @Override
        public GoodsAttributeOption createFromParcel(Parcel in) {
            return new GoodsAttributeOption(in);
        }

        @Override
        public GoodsAttributeOption[] newArray(int size) {
            return new GoodsAttributeOption[size];
        }
    };

    /**
     * Walks the groups and wraps each one's quoted option IDs in parentheses. The counter i adds a
     * comma between groups but none after the last. If the groups are [o1, o2] and [o3], the
     * result is ('o1','o2'),('o3').
     */
    public static String convertOptionIDs(List<GoodsAttributeOption> list) {
        StringBuilder builder = new StringBuilder();
        Collection<List<GoodsAttributeOption>> result = groupOption(list);
        int i = 0;
        for (List<GoodsAttributeOption> optionList : result) {
            builder.append("(");
            builder.append(IterableFactory.joinToString(optionList, ",", item -> "'" + item.getOptionID() + "'"));// 拼接属性选项ID
            builder.append(")");
            i++;
            if (i != result.size()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    private static Collection<List<GoodsAttributeOption>> groupOption(List<GoodsAttributeOption> list) {
        // LinkedHashMap keeps entries in the order their keys were first inserted, which fixes the
        // order of groups in convertOptionIDs.
        Map map = new LinkedHashMap<>();
        List2MapFactory.groupBy(map, list, AttributeOption::getAttributeID);
        return map.values();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
