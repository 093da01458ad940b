/*
 * Parcelable holder for a deposited goods record in which every field is a nullable String.
 * writeToParcel writes the twelve fields in constructor order. The CREATOR rebuilds an instance by
 * reading them back by position, so the two lists must stay aligned.
 */
package com.ellalin.desktop.bean.goods

import android.os.Parcel
import android.os.Parcelable

class GoodsDeposit(
    var GoodsCoverImg: String? = null,
    var GoodsName: String? = null,
    var GoodsCode: String? = null,
    var Unit: String? = null,
    var PosPrice: String? = null,
    var SkuItems: String? = null,
    var SkuName: String? = null,
    var ClassName: String? = null,
    var DepositQua: String? = null,
    var BalQua: String? = null,
    var Qua: String? = null,
    var DepositAmo: String? = null
    ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the parcel format. createFromParcel reads strings by position only,
     * so adding or reordering a field on one side but not the other shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(GoodsCoverImg)
        dest.writeString(GoodsName)
        dest.writeString(GoodsCode)
        dest.writeString(Unit)
        dest.writeString(PosPrice)
        dest.writeString(SkuItems)
        dest.writeString(SkuName)
        dest.writeString(ClassName)
        dest.writeString(DepositQua)
        dest.writeString(BalQua)
        dest.writeString(Qua)
        dest.writeString(DepositAmo)
    }

    companion object CREATOR : Parcelable.Creator<GoodsDeposit> {
        /**
         * Each readString() fills the next constructor parameter in write order, and a null
         * written by writeString reads back as null.
         */
        override fun createFromParcel(parcel: Parcel) =
            with(parcel) {
                GoodsDeposit(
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
                    readString()

                )

            }


        override fun newArray(size: Int): Array<GoodsDeposit?> {
            return arrayOfNulls(size)
        }
    }
}
