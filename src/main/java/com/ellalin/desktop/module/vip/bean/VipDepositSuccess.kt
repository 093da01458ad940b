/*
 * Carries the details of a VIP deposit as nine nullable strings so they can be passed between
 * Android components as a Parcelable. writeToParcel and the nested Creator must walk the fields in
 * the same order, because Parcel strings carry no field names and are matched only by their
 * position.
 */
package com.ellalin.desktop.module.vip.bean

import android.os.Parcel
import android.os.Parcelable

class VipDepositSuccess(
    var UserID: String? = null,
    var UserName: String? = null,
    var CreatedDate: String? = null,
    var GoodsNames: String? = null,
    var Qua: String? = null,
    var VipID: String? = null,
    var VipName: String? = null,
    var SheetID: String? = null,
    var VipCode: String? = null,
):Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Fields are written in constructor order; adding, removing or reordering a field here needs
     * the same change in createFromParcel, or every later value shifts into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(UserID);
        parcel.writeString(UserName);
        parcel.writeString(CreatedDate);
        parcel.writeString(GoodsNames);
        parcel.writeString(Qua);
        parcel.writeString(VipID);
        parcel.writeString(VipName);
        parcel.writeString(SheetID);
        parcel.writeString(VipCode);
    }

    companion object {
        @JvmField
        val CREATOR=Creator()
    }

    class Creator :Parcelable.Creator<VipDepositSuccess>{
        override fun createFromParcel(`in`: Parcel): VipDepositSuccess {
            // Each readString fills the next constructor parameter in order, so the reads line up
            // with the writes in writeToParcel; a null written there reads back as null.
            return VipDepositSuccess(
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
            )
        }

        override fun newArray(size: Int): Array<VipDepositSuccess?> {
            return arrayOfNulls(size)
        }

    }
}
