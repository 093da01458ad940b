/*
 * Parcelable holder for a VIP goods-count item record with sixteen nullable String fields,
 * including Count and BalCount, which are kept as text. writeToParcel writes them in constructor
 * order, and the CREATOR reads them back in the same positions to rebuild the instance.
 */
package com.ellalin.desktop.bean.vip

import android.os.Parcel
import android.os.Parcelable

class VipGoodsCountItem(
    var EntID: String? = null,
    var VipID: String? = null,
    var VipName: String? = null,
    var HeadImg: String? = null,
    var GoodsCountItemID: String? = null,
    var GoodsCountID: String? = null,
    var GoodsID: String? = null,
    var Type: String? = null,
    var Count: String? = null,
    var BalCount: String? = null,
    var CreatedDate: String? = null,
    var CreatedBy: String? = null,
    var CreatedName: String? = null,
    var BaseID: String? = null,
    var BaseCode: String? = null,
    var BaseName: String? = null
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order matters because the parcel carries no field names, so the nth writeString must match
     * the nth constructor parameter read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(EntID)
        dest.writeString(VipID)
        dest.writeString(VipName)
        dest.writeString(HeadImg)
        dest.writeString(GoodsCountItemID)
        dest.writeString(GoodsCountID)
        dest.writeString(GoodsID)
        dest.writeString(Type)
        dest.writeString(Count)
        dest.writeString(BalCount)
        dest.writeString(CreatedDate)
        dest.writeString(CreatedBy)
        dest.writeString(CreatedName)
        dest.writeString(BaseID)
        dest.writeString(BaseCode)
        dest.writeString(BaseName)
    }

    companion object CREATOR : Parcelable.Creator<VipGoodsCountItem> {
        override fun createFromParcel(parcel: Parcel) =
            with(parcel) {
                // Sixteen readString() calls, one per constructor parameter in declaration order.
                // Any mismatch in count with writeToParcel misaligns every field that follows.
                VipGoodsCountItem(
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                )
            }

        override fun newArray(size: Int): Array<VipGoodsCountItem?> {
            return arrayOfNulls(size)
        }
    }
}
