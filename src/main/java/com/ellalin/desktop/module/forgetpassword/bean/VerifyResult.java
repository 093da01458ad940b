/*
 * Carries a verification code plus the list of User records that matched it, as built by the
 * verify-code screen after a successful check. Both parts are Parcelable so they can be passed
 * between components. Setters allow either part to be replaced after construction.
 */
package com.ellalin.desktop.module.forgetpassword.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.desktop.bean.User;

import java.util.List;

/**
 * 验证码响应java bean
 */
public class VerifyResult implements Parcelable {

    private String VerifyCode;
    private List<User> UserInfoList;


    public VerifyResult(String verifyCode, List<User> userInfoList) {
        VerifyCode = verifyCode;
        UserInfoList = userInfoList;
    }

    public String getVerifyCode() {
        return VerifyCode;
    }

    public List<User> getUserInfoList() {
        return UserInfoList;
    }



    public void setVerifyCode(String verifyCode) {
        VerifyCode = verifyCode;
    }

    public void setUserInfoList(List<User> userInfoList) {
        UserInfoList = userInfoList;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.VerifyCode);
        // The list is written as a typed list, so reading it back needs User.CREATOR rather than a
        // class loader. The code comes first and is read first.
        dest.writeTypedList(this.UserInfoList);
    }

    protected VerifyResult(Parcel in) {
        this.VerifyCode = in.readString();
        this.UserInfoList = in.createTypedArrayList(User.CREATOR);
    }

    public static final Creator<VerifyResult> CREATOR = new Creator<VerifyResult>() {
        @Override
        public VerifyResult createFromParcel(Parcel source) {
            return new VerifyResult(source);
        }

        @Override
        public VerifyResult[] newArray(int size) {
            return new VerifyResult[size];
        }
    };
}
