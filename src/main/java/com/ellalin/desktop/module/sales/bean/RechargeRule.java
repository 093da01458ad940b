/*
 * Describes one top-up rule: its ID, name, the amount topped up, the amount given as a bonus, and
 * the modify date, all as strings. Identity rests only on RuleID, so equals and hashCode treat
 * rules with the same ID as the same rule even when their amounts differ. The object is
 * Parcelable, and its five strings travel in declaration order.
 */
package com.ellalin.desktop.module.sales.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 充值规则实体
 */
public class RechargeRule  implements Parcelable {

	/**
	 * 充值规则ID
	 */
	public static final String CUSTOM_RULE = "CUSTOM_RULE"; //自定义
	/**
	 * 充值规则ID
	 */
	private String RuleID;
	/**
	 * 充值规则名称
	 */
	private String RuleName;
	/**
	 * 充值金额
	 */
	private String RechargeAmo;
	/**
	 * 赠送金额
	 */
	private String GiveAmo;
	/**
	 * 修改日期
	 */
	private String ModifyDate;
	
	
	public RechargeRule() {
		super();
	}

	public String getRuleID() {
		return RuleID;
	}

	public void setRuleID(String ruleID) {
		RuleID = ruleID;
	}

	public String getRuleName() {
		return RuleName;
	}

	public void setRuleName(String ruleName) {
		RuleName = ruleName;
	}

	public String getRechargeAmo() {
		return RechargeAmo;
	}

	public void setRechargeAmo(String rechargeAmo) {
		RechargeAmo = rechargeAmo;
	}

	public String getGiveAmo() {
		return GiveAmo;
	}

	public void setGiveAmo(String giveAmo) {
		GiveAmo = giveAmo;
	}

	public String getModifyDate() {
		return ModifyDate;
	}

	public void setModifyDate(String modifyDate) {
		ModifyDate = modifyDate;
	}

	/**
	 * Requires exactly the same runtime class, so a subclass instance is never equal to a
	 * RechargeRule. RuleIDs are then compared, and two rules whose RuleIDs are both null count as
	 * equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		RechargeRule that = (RechargeRule) o;
		return RuleID != null ? RuleID.equals(that.RuleID) : that.RuleID == null;
	}

	/**
	 * Uses only RuleID, matching equals. A null RuleID hashes to 0.
	 */
	@Override
	public int hashCode() {
		return RuleID != null ? RuleID.hashCode() : 0;
	}

	public static final Creator<RechargeRule> CREATOR = new Creator<RechargeRule>() {
		@Override
		public RechargeRule createFromParcel(Parcel in) {
			return new RechargeRule(in);
		}

		@Override
		public RechargeRule[] newArray(int size) {
			return new RechargeRule[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the reads in the Parcel constructor. The order is RuleID,
	 * RuleName, RechargeAmo, GiveAmo, ModifyDate.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.RuleID);
		dest.writeString(this.RuleName);
		dest.writeString(this.RechargeAmo);
		dest.writeString(this.GiveAmo);
		dest.writeString(this.ModifyDate);
	}

	protected RechargeRule(Parcel in) {
		this.RuleID = in.readString();
		this.RuleName = in.readString();
		this.RechargeAmo = in.readString();
		this.GiveAmo = in.readString();
		this.ModifyDate = in.readString();
	}
}
