/*
 * Extends the base goods-class node with ClassID as the ORM primary key and an ItemType for a
 * multi-item adapter. It also converts between lists of classes and comma-joined ID and name
 * strings. getGoodsClassList splits the two strings and pairs them by position, and getClassIds
 * and getClassNames join a list back in list order. A pair of joined strings therefore round-trips
 * as long as no ID or name contains a comma.
 */
package com.ellalin.desktop.bean.goods.clz;

import android.os.Parcel;
import android.text.TextUtils;

import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.android.common.recyclerviewadapterhelper.entity.MultiItemEntity;
import com.ellalin.desktop.module.common.adapter.goodsclass.OnGoodsClassIdCallback;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.ArrayList;
import java.util.List;

@Table("GoodsClass")
public class GoodsClass extends BaseGoodsClass<GoodsClass>
        implements OnGoodsClassIdCallback, MultiItemEntity {
    
    /**
     * This creator makes the object a GoodsClass, so it also reads the ClassID that writeToParcel
     * appends after the base fields.
     */
    public static final Creator<GoodsClass> CREATOR = new Creator<GoodsClass>() {
        @Override
        public GoodsClass[] newArray(int size) {
            return new GoodsClass[size];
        }

        @Override
        public GoodsClass createFromParcel(Parcel in) {
            return new GoodsClass(in);
        }
    };

    /**
     * BY_MYSELF means the ORM does not generate the key, so ClassID must be set before the object
     * is saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String ClassID;
    /**
     * Returned by getItemType to the multi-item adapter. It is not parceled, so it reads 0 after
     * unparceling.
     */
    private int ItemType;

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public GoodsClass() {
    }

    /**
     * The base fields are read first and ClassID last, matching the order in writeToParcel.
     */
    protected GoodsClass(Parcel in) {
        super(in);
        ClassID = in.readString();
    }

    /**
     * A null or empty classIds gives an empty list. Otherwise classNames must be non-null and have
     * at least as many comma-separated parts as classIds, or the name lookup throws. Example:
     * ("11,12", "Tea,Milk") yields two entries, 11/Tea and 12/Milk. String.split drops trailing
     * empty parts, so "11,12," also yields two.
     */
    public static List<GoodsClass> getGoodsClassList(String classIds, String classNames) {
        List<GoodsClass> list = new ArrayList<>();
        if (!TextUtils.isEmpty(classIds)) {
            String[] classIdsStr = classIds.split(",");
            String[] classNamesStr = classNames.split(",");
            for (int i = 0, size = classIdsStr.length; i < size; i++) {
                String classId = classIdsStr[i];
                String className = classNamesStr[i];
                GoodsClass goodsClass = new GoodsClass();
                goodsClass.setClassID(classId);
                goodsClass.setClassName(className);
                list.add(goodsClass);
            }
        }
        return list;
    }

    public static String getClassIds(List<GoodsClass> goodsClasses) {
        // Example: classes with IDs 11 and 12 join to "11,12", which is the form getGoodsClassList
        // reads back.
        return IterableFactory.joinToString(goodsClasses, ",", GoodsClass::getClassID);
    }

    public static String getClassNames(List<GoodsClass> goodsClasses) {
        return IterableFactory.joinToString(goodsClasses, ",", GoodsClass::getClassName);
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    @Override
    public String getGoodsClassId() {
        return getClassID();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(ClassID);
    }

    @Override
    public int getItemType() {
        return ItemType;
    }
}
