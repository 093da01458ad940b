/*
 * Carries one payment result between Android components as a Parcelable. writeToParcel writes the
 * ten fields, eight strings then two longs, and the Parcel constructor reads them back in that
 * same order; CREATOR calls that constructor. The public no-argument constructor leaves the
 * strings null and the amounts zero until they are filled.
 */
package com.ellalin.desktop.module.sales.bean.sunmi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商米支付结果, read from the payment app's result broadcast (JSON). resultCode "T00" means the
 * transaction succeeded. Amounts are in cents.
 */
public class PaymentResponse implements Parcelable {
    public String resultCode;
    public String resultMsg;
    public String transType;
    public String orderId;
    public String voucherNum; // 凭证号
    public String referenceNum; // 参考号
    public String transDate; // MMdd
    public String transTime; // HHmmss
    public long amount;
    public long refunded; // 已退金额

    public PaymentResponse() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. Swapping two string lines would put one
     * value in another field, and a string read where a long was written misreads every field
     * after it.
     */
    protected PaymentResponse(Parcel in) {
        resultCode = in.readString();
        resultMsg = in.readString();
        transType = in.readString();
        orderId = in.readString();
        voucherNum = in.readString();
        referenceNum = in.readString();
        transDate = in.readString();
        transTime = in.readString();
        amount = in.readLong();
        refunded = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultCode);
        dest.writeString(resultMsg);
        dest.writeString(transType);
        dest.writeString(orderId);
        dest.writeString(voucherNum);
        dest.writeString(referenceNum);
        dest.writeString(transDate);
        dest.writeString(transTime);
        dest.writeLong(amount);
        dest.writeLong(refunded);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<PaymentResponse> CREATOR = new Creator<PaymentResponse>() {
        @Override
        public PaymentResponse createFromParcel(Parcel in) {
            return new PaymentResponse(in);
        }

        @Override
        public PaymentResponse[] newArray(int size) {
            return new PaymentResponse[size];
        }
    };
}
