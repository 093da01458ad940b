/*
 * Carries one VIP goods-count log entry across Android Parcels. writeToParcel writes the fields in
 * a fixed order, and Creator rebuilds the object by reading them back in that same order, so the
 * two must change together. The companion CREATOR field is what Android looks up to unparcel this
 * class.
 */
package com.ellalin.desktop.bean.vip

import android.os.Parcel
import android.os.Parcelable

class VipGoodsCountLog(
    var EntID: String? = null,
    var VipID: String? = null,
    var VipName: String? = null,
    var HeadImg: String? = null,
    var GoodsCountID: String? = null,
    var GoodsID: String? = null,
    var Type: String? = null,
    var Count: Int? = null,
    var BalCount: Int? = null,
    var CreatedDate: String? = null,
    var CreatedBy: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.EntID)
        parcel.writeString(this.VipID)
        parcel.writeString(this.VipName)
        parcel.writeString(this.HeadImg)
        parcel.writeString(this.GoodsCountID)
        parcel.writeString(this.GoodsID)
        parcel.writeString(this.Type)

        // A nullable Int is written as a presence flag, followed by the value only when the flag
        // is set. For example, Count=null writes just 0, while Count=5 writes 1 and then 5.
        if (this.Count != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.Count!!)
        } else {
            parcel.writeInt(0)
        }

        if (this.BalCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.BalCount!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(this.CreatedDate)
        parcel.writeString(this.CreatedBy)
    }

    class Creator : Parcelable.Creator<VipGoodsCountLog> {
        override fun createFromParcel(parcel: Parcel): VipGoodsCountLog {
            // The arguments follow the write order. Each Int reads its flag first and reads a
            // value only when the flag is nonzero.
            return VipGoodsCountLog(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VipGoodsCountLog?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
        const val ADD_TYPE = "0" //加次
        const val MINUS_TYPE = "1" //减次
    }
}
