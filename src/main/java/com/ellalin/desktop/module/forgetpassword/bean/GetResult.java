/*
 * Carries a verification code together with one User and makes the pair Parcelable, so it can be
 * passed through Android bundles and intents.
 */
package com.ellalin.desktop.module.forgetpassword.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.desktop.bean.User;

/**
 * 验证码响应java bean
 */
public class GetResult implements Parcelable {

    private String VerifyCode;
    private User UserInfo;


    public GetResult(String verifyCode, User userInfoList) {
        VerifyCode = verifyCode;
        UserInfo = userInfoList;
    }

    public String getVerifyCode() {
        return VerifyCode;
    }

    public User getUserInfo() {
        return UserInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.VerifyCode);
        // Fields are written in this order and must be read back in the same order by the Parcel
        // constructor below.
        dest.writeParcelable(this.UserInfo, flags);
    }

    protected GetResult(Parcel in) {
        this.VerifyCode = in.readString();
        // User's class loader is passed so the nested Parcelable can be rebuilt.
        this.UserInfo = in.readParcelable(User.class.getClassLoader());
    }

    public static final Creator<GetResult> CREATOR = new Creator<GetResult>() {
        @Override
        public GetResult createFromParcel(Parcel source) {
            return new GetResult(source);
        }

        @Override
        public GetResult[] newArray(int size) {
            return new GetResult[size];
        }
    };
}
