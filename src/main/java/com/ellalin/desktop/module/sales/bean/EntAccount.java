/*
 * Holds one payment account as a row that LiteOrm can store in the "EntAccount" table and as a
 * Parcelable that can be passed between Android components. Most fields are plain strings set from
 * outside. The Config field carries a list packed into one string: entries are split on ";" and
 * each entry is split on "|" into id, type and an optional value. getConfigList unpacks that
 * string into the shared ConfigList, callers may edit that list, and convertConfig packs it back
 * into a string. Two accounts are equal when their AcctId matches, and sorting uses SortBy read as
 * an integer.
 */
package com.ellalin.desktop.module.sales.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.ArrayList;
import java.util.List;

@Table("EntAccount")
public class EntAccount implements Parcelable, Comparable<EntAccount> {

    private String EntID;
    private int AcctType;
    private String AcctTypeName;
    private String AcctTypeImg;

    private String AcctId;

    /**
     * The ORM assigns this row key by auto-increment when the row is inserted. It is separate from
     * AcctId, which decides equality. It is written last in the parcel and read last.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long ID;
    /**
     * 与当前账户数据进行关联的人员ID
     */
    private String LinkUserID;

    /**
     * 二维码账户（h_obj 的AcctId值）
     */
    public static final String ACCT_ID_PAGE = "PAGE";

    public static final String LIMIT_ID_READ = "EntAccountRead";
    public static final String LIMIT_ID_DATA = "EntAccountData";

    public static final int PAY_METHOD_DEFAULT = 0;
    public static final int PAY_METHOD_PAY_CODE = 1;

    private String AcctCode;
    private String AcctName;
    private String AcctImg;
    private String Config;

    private String OpType;//0:修改；1:删除
    private String Remark;
    private String SortBy;
    private String BalAmo;

    /**
     * 付款码账户状态名称，显示在列表的右侧
     */
    private String PayAcctName;
    /**
     * 付款码的状态：
     * Y是当前账户；
     * S是备用账户
     * ——
     * 二维码的状态：0：启用；1：停用
     */
    private String Status;
    /**
     * 状态名称
     */
    private String StatusName;
    /**
     * 当前账户的收款方式（二维码）,1 微信
     * 2 支付宝
     * 为空是银行账户
     */
    private String business_code;
    /**
     * 二维码URL
     */
    private String URL;

    private String Currency;

    private String ExchangeRate;
    /**
     * 账户付款方式
     */
    private int PayMethod;

    /**
     * A working copy that getConfigList rebuilds from the Config string. It is not written to the
     * parcel, so a copy made from a Parcel starts with it null and rebuilds it from Config on
     * first use.
     */
    private List<Config> ConfigList;


    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getLinkUserID() {
        return LinkUserID;
    }

    public void setLinkUserID(String LinkUserID) {
        this.LinkUserID = LinkUserID;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public int getAcctType() {
        return AcctType;
    }

    public void setAcctType(int acctType) {
        AcctType = acctType;
    }

    public String getAcctTypeName() {
        return AcctTypeName;
    }

    public void setAcctTypeName(String acctTypeName) {
        AcctTypeName = acctTypeName;
    }

    public String getAcctTypeImg() {
        return AcctTypeImg;
    }

    public void setAcctTypeImg(String acctTypeImg) {
        AcctTypeImg = acctTypeImg;
    }

    public String getAcctId() {
        return AcctId;
    }

    public void setAcctId(String acctId) {
        AcctId = acctId;
    }

    public String getAcctCode() {
        return AcctCode;
    }

    public void setAcctCode(String acctCode) {
        AcctCode = acctCode;
    }

    public String getAcctName() {
        return AcctName;
    }

    public void setAcctName(String acctName) {
        AcctName = acctName;
    }

    public String getAcctImg() {
        return AcctImg;
    }

    public void setAcctImg(String acctImg) {
        AcctImg = acctImg;
    }

    public String getConfig() {
        return Config;
    }

    public void setConfig(String config) {
        Config = config;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getSortBy() {
        return SortBy;
    }

    public void setSortBy(String sortBy) {
        SortBy = sortBy;
    }

    public String getBalAmo() {
        return BalAmo;
    }

    public void setBalAmo(String BalAmo) {
        this.BalAmo = BalAmo;
    }

    public String getPayAcctName() {
        return PayAcctName;
    }

    public void setPayAcctName(String payAcctName) {
        PayAcctName = payAcctName;
    }

    public int getPayMethod() {
        return PayMethod;
    }

    public void setPayMethod(int PayMethod) {
        this.PayMethod = PayMethod;
    }


    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getBusiness_code() {
        return business_code;
    }

    public void setBusiness_code(String business_code) {
        this.business_code = business_code;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getOpType() {
        return OpType;
    }

    public void setOpType(String opType) {
        OpType = opType;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getExchangeRate() {
        return ExchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        ExchangeRate = exchangeRate;
    }

    /**
     * One entry of the packed Config string. The class is an inner class, not static, so creating
     * one needs an enclosing EntAccount, as getConfigList does with "new Config()".
     */
    public class Config {
        String id;
        String type;
        String value;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Rebuilds the packed form of one entry: id "1" and type "A" give "1|A", and adding value
         * "x" gives "1|A|x". The value part is dropped only when value is null. A null id or type
         * is appended as the text "null".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(id).append("|").append(type);
            if (value != null) {
                builder.append("|").append(value);
            }
            return builder.toString();
        }
    }

    /**
     * True only when PayMethod is 1. The default 0 and any other number give false.
     */
    public boolean isPayCodeMethod() {
        return PayMethod == PAY_METHOD_PAY_CODE;
    }

    /**
     * Returns the same list instance on every call and clears it first, so any edits made to a
     * list returned earlier are lost on the next call. For example, Config "1|A;2|B|x" yields the
     * entries (1, A, null) and (2, B, x). An entry that does not split into exactly 2 or 3 parts
     * is still added, with all its fields null. A null or empty Config gives an empty list.
     */
    public List<Config> getConfigList() {
        if (ConfigList == null) {
            ConfigList = new ArrayList<>();
        }
        ConfigList.clear();
        if (Config != null && Config.length() > 0) {
            String[] values = Config.split(";");
            for (String value : values) {
                Config config = new Config();
                // The "|" is escaped because split takes a regex, and a bare "|" would match the
                // empty string between every character. Trailing empty parts are dropped, so
                // "1|A|" splits into 2 parts.
                String[] param = value.split("\\|");
                if (param.length == 2) {
                    config.setId(param[0]);
                    config.setType(param[1]);
                }
                if (param.length == 3) {
                    config.setId(param[0]);
                    config.setType(param[1]);
                    config.setValue(param[2]);
                }
                ConfigList.add(config);
            }
        }
        return ConfigList;
    }

    /**
     * Reparses Config only when ConfigList has never been built, so edits made to the list
     * returned by getConfigList are kept. Entries are joined with ";", so the list from
     * "1|A;2|B|x" turns back into the same text. An empty list gives "". The result is returned
     * and is not stored back into Config.
     */
    public String convertConfig() {
        StringBuilder builder = new StringBuilder();
        if (ConfigList == null) {
            ConfigList = getConfigList();
        }
        if (ConfigList != null) {
            for (Config config : ConfigList) {
                if (builder.length() > 0) {
                    builder.append(";");
                }
                builder.append(config.toString());
            }
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on AcctId: two accounts with the same AcctId are equal even if
        // every other field differs. The method returns false whenever this account's AcctId is
        // null.
        if (obj != null && obj instanceof EntAccount) {
            if (this.getAcctId() == null) {
                return false;
            }
            return this.getAcctId().equals(((EntAccount) obj).getAcctId());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so accounts that are equal share a hash. A null
        // AcctId hashes to 0.
        return AcctId == null ? 0 : AcctId.hashCode();
    }

    public EntAccount() {
    }

    @Override
    public int compareTo(EntAccount o) {
        // Compares SortBy as numbers, not as text. For example, "3" against "10" gives 3 - 10 =
        // -7, so "3" sorts first, where comparing the strings would put "10" first. A null or
        // non-numeric SortBy on either side throws NumberFormatException.
        return Integer.parseInt(getSortBy()) - Integer.parseInt(o.getSortBy());
    }

    public static final Creator<EntAccount> CREATOR = new Creator<EntAccount>() {
        @Override
        public EntAccount createFromParcel(Parcel in) {
            return new EntAccount(in);
        }

        @Override
        public EntAccount[] newArray(int size) {
            return new EntAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor field by field,
     * since a Parcel stores values with no names. The two ints, AcctType and PayMethod, and the
     * long ID sit at fixed points in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.EntID);
        dest.writeInt(this.AcctType);
        dest.writeString(this.AcctTypeName);
        dest.writeString(this.AcctTypeImg);
        dest.writeString(this.AcctId);
        dest.writeString(this.AcctCode);
        dest.writeString(this.AcctName);
        dest.writeString(this.AcctImg);
        dest.writeString(this.Config);
        dest.writeString(this.Remark);
        dest.writeString(this.SortBy);
        dest.writeString(this.BalAmo);
        dest.writeString(this.PayAcctName);
        dest.writeString(this.Status);
        dest.writeString(this.StatusName);
        dest.writeString(this.URL);
        dest.writeString(this.business_code);
        dest.writeString(this.OpType);
        dest.writeString(this.Currency);
        dest.writeString(this.ExchangeRate);
        dest.writeInt(this.PayMethod);
        dest.writeString(this.LinkUserID);
        dest.writeLong(this.ID);
    }

    /**
     * Reads the fields back in exactly the order that writeToParcel wrote them. ConfigList stays
     * null here until getConfigList or convertConfig runs.
     */
    protected EntAccount(Parcel in) {
        this.EntID = in.readString();
        this.AcctType = in.readInt();
        this.AcctTypeName = in.readString();
        this.AcctTypeImg = in.readString();
        this.AcctId = in.readString();
        this.AcctCode = in.readString();
        this.AcctName = in.readString();
        this.AcctImg = in.readString();
        this.Config = in.readString();
        this.Remark = in.readString();
        this.SortBy = in.readString();
        this.BalAmo = in.readString();
        this.PayAcctName = in.readString();
        this.Status = in.readString();
        this.StatusName = in.readString();
        this.URL = in.readString();
        this.business_code = in.readString();
        this.OpType = in.readString();
        this.Currency = in.readString();
        this.ExchangeRate = in.readString();
        this.PayMethod = in.readInt();
        this.LinkUserID = in.readString();
        this.ID = in.readLong();
    }
}
