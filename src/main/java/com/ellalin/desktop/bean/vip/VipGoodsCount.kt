/*
 * Parcelable holder for a VIP goods-count record that mixes nullable Strings with Int counters
 * defaulting to 0. writeToParcel writes the constructor fields in declaration order, using
 * writeString or writeInt to match each type. The CREATOR reads them back in that same order with
 * the matching reader. The invalid and owned flags are declared outside the constructor and are
 * not written to the parcel.
 */
package com.ellalin.desktop.bean.vip

import android.os.Parcel
import android.os.Parcelable

class VipGoodsCount(
    var EntID: String? = null,
    var VipID: String? = null,
    var GoodsCountID: String? = null,
    var GoodsID: String? = null,
    var GoodsName: String? = null,
    var GoodsCoverImg: String? = null,
    var GoodsCount: Int = 0,
    //次卡类型
    var GoodsCountType: Int = 0,
    //开始日期
    var GoodsCountBeginDate: String? = null,
    //结束日期
    var GoodsCountEndDate: String? = null,
    //余额
    var BalCount: Int = 0,
    //创建时间
    var CreatedDate: String? = null,
    //创建人
    var CreatedBy: String? = null,
    //修改时间
    var ModifyDate: String? = null,
    //修改人
    var ModifyBy: String? = null,
    var GoodsCountDays: Int = 0,
    var ChangeCount: Int = 0,
    //修改人
    var ModifyUserName: String? = null,
    var BaseID: String? = null,
    var BaseCode: String? = null,
    var UserName: String? = null,
    var BaseName: String? = null
) : Parcelable {
    //是否失效
    var invalid: Boolean = false
    //是否属于该次卡商品
    var owned: Boolean = false
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings and ints are interleaved, so each slot must be read with the same type on the other
     * side. For example, GoodsCount is the seventh value and is written with writeInt, so the
     * seventh read must be readInt().
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(EntID)
        dest.writeString(VipID)
        dest.writeString(GoodsCountID)
        dest.writeString(GoodsID)
        dest.writeString(GoodsName)
        dest.writeString(GoodsCoverImg)
        dest.writeInt(GoodsCount)
        dest.writeInt(GoodsCountType)
        dest.writeString(GoodsCountBeginDate)
        dest.writeString(GoodsCountEndDate)
        dest.writeInt(BalCount)
        dest.writeString(CreatedDate)
        dest.writeString(CreatedBy)
        dest.writeString(ModifyDate)
        dest.writeString(ModifyBy)
        dest.writeInt(GoodsCountDays)
        dest.writeInt(ChangeCount)
        dest.writeString(ModifyUserName)
        dest.writeString(BaseID)
        dest.writeString(BaseCode)
        dest.writeString(UserName)
        dest.writeString(BaseName)
    }

    /**
     * Declaring CREATOR as the companion object exposes it as the static CREATOR field that
     * Android requires to unparcel this type.
     */
    companion object CREATOR : Parcelable.Creator<VipGoodsCount> {
        override fun createFromParcel(parcel: Parcel) =
            with(parcel) {
                // Because invalid and owned are not restored here, an instance rebuilt from a
                // parcel always has both set to false, whatever the sender held.
                VipGoodsCount(
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readInt(),
                    readInt(),
                    readString(),
                    readString(),
                    readInt(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readInt(),
                    readInt(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString()
                )
            }

        override fun newArray(size: Int): Array<VipGoodsCount?> {
            return arrayOfNulls(size)
        }
    }
}
