/*
 * Holds the sixteen text values of one supplier form. Callers fill a Builder through chained
 * setters and then call build(), whose private constructor copies every Builder field into the
 * matching field once. The built object offers only getters, so later Builder calls leave it
 * unchanged. One Builder can build several objects, and each takes the values set so far; any
 * value never set stays null.
 */
package com.ellalin.desktop.module.partner.bean;

/**
 * 合作商新增/修改表单: the values submitted for one supplier, made with {@link Builder}.
 */
public class PartnerModifyParam {
    /**
     * These fields are filled only by the constructor from the Builder and have no setters, so
     * they keep the values present when build() ran.
     */
    private String mSuppEntID; // 合作商ID
    private String mSupplyName; // 合作商名称
    private String mSupplyNo; // 合作商编号
    private String mRemark; // 备注
    private String mContactName; // 联系人
    private String mContactPhone; // 联系人电话
    private String mProvince; // 省
    private String mCity; // 市
    private String mDistrict; // 区县
    private String mContactAddress; // 详细地址
    private String mBankName; // 开户行名称
    private String mBankAccount; // 开户行账号
    private String mBankTax; // 企业税号
    private String mFollowId; // 跟进人ID
    private String mFollowName; // 跟进人
    private String mStatus; // 状态：1 启用，2 禁用

    /**
     * Reached only through build(), so each instance mirrors the Builder's state at that moment;
     * the fields are independent, so the copy order does not matter.
     */
    private PartnerModifyParam(Builder builder) {
        mSuppEntID = builder.mSuppEntID;
        mSupplyName = builder.mSupplyName;
        mSupplyNo = builder.mSupplyNo;
        mRemark = builder.mRemark;
        mContactName = builder.mContactName;
        mContactPhone = builder.mContactPhone;
        mProvince = builder.mProvince;
        mCity = builder.mCity;
        mDistrict = builder.mDistrict;
        mContactAddress = builder.mContactAddress;
        mBankName = builder.mBankName;
        mBankAccount = builder.mBankAccount;
        mBankTax = builder.mBankTax;
        mFollowId = builder.mFollowId;
        mFollowName = builder.mFollowName;
        mStatus = builder.mStatus;
    }

    public String getSuppEntID() {
        return mSuppEntID;
    }

    public String getSupplyName() {
        return mSupplyName;
    }

    public String getSupplyNo() {
        return mSupplyNo;
    }

    public String getRemark() {
        return mRemark;
    }

    public String getContactName() {
        return mContactName;
    }

    public String getContactPhone() {
        return mContactPhone;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getContactAddress() {
        return mContactAddress;
    }

    public String getBankName() {
        return mBankName;
    }

    public String getBankAccount() {
        return mBankAccount;
    }

    public String getBankTax() {
        return mBankTax;
    }

    public String getFollowId() {
        return mFollowId;
    }

    public String getFollowName() {
        return mFollowName;
    }

    public String getStatus() {
        return mStatus;
    }

    /**
     * Each setter stores one value and returns this, so calls can be chained in any order. Setting
     * a value twice keeps the last one. Nothing is checked, so null or empty strings pass straight
     * through to the built object.
     */
    public static class Builder {
        private String mSuppEntID;
        private String mSupplyName;
        private String mSupplyNo;
        private String mRemark;
        private String mContactName;
        private String mContactPhone;
        private String mProvince;
        private String mCity;
        private String mDistrict;
        private String mContactAddress;
        private String mBankName;
        private String mBankAccount;
        private String mBankTax;
        private String mFollowId;
        private String mFollowName;
        private String mStatus;

        /**
         * Fills the value read back by getSuppEntID; the setter name differs from the field and
         * getter names.
         */
        public Builder supplyEntID(String value) {
            mSuppEntID = value;
            return this;
        }

        public Builder supplyName(String value) {
            mSupplyName = value;
            return this;
        }

        public Builder supplyNo(String value) {
            mSupplyNo = value;
            return this;
        }

        public Builder remark(String value) {
            mRemark = value;
            return this;
        }

        /**
         * Fills the contact name read back by getContactName; there is no contactName setter.
         */
        public Builder contact(String value) {
            mContactName = value;
            return this;
        }

        public Builder contactPhone(String value) {
            mContactPhone = value;
            return this;
        }

        public Builder province(String value) {
            mProvince = value;
            return this;
        }

        public Builder city(String value) {
            mCity = value;
            return this;
        }

        public Builder district(String value) {
            mDistrict = value;
            return this;
        }

        public Builder contactAddress(String value) {
            mContactAddress = value;
            return this;
        }

        public Builder bankName(String value) {
            mBankName = value;
            return this;
        }

        public Builder bankAccount(String value) {
            mBankAccount = value;
            return this;
        }

        public Builder bankTax(String value) {
            mBankTax = value;
            return this;
        }

        public Builder followId(String value) {
            mFollowId = value;
            return this;
        }

        public Builder followName(String value) {
            mFollowName = value;
            return this;
        }

        public Builder status(String value) {
            mStatus = value;
            return this;
        }

        /**
         * May be called more than once; each call makes a new object holding the values set up to
         * then.
         */
        public PartnerModifyParam build() {
            return new PartnerModifyParam(this);
        }
    }
}
