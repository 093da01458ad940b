/*
 * Holds one delivery or return document (单据) as a flat bag of fields for both the customer and the
 * supplier side, and is stored as the LiteOrm table "DtbSheet" keyed by SheetID. It is also passed
 * between Android components as a Parcelable. writeToParcel and the protected Parcel constructor
 * must handle the same fields in the same order. The code type DtbType feeds the helpers isShip,
 * isDtbExReturn and isDtbInReturn, and the text fields Payment and IsAllowCredit feed
 * isSellOnCredit and isAllowCredit. Equality and hashing use only SheetID, so that key decides
 * whether two instances count as the same document in collections.
 */
package com.ellalin.desktop.module.dtb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.desktop.bean.order.Invoice;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述: 单据实体
 */
@Table("DtbSheet")
public class DtbSheet implements Parcelable {
    /**
     *销售订单
     */
    public final static int DTB_SAL_CLASS_ID = 0;
    /**
     *采购单据
     */
    public final static int DTB_PUR_CLASS_ID = 1;
    /**
     * 发货单
     */
    public final static int DTBIN_SHEET = 2;
    /**
     *退货单
     */
    public final static int DTBIN_RETURN_SHEET = 3;


    /**
     * 已完成
     */
    public static final String BOOKMARK_STATUS_COMPLETE = "1";
    /**
     * 待签收
     */
    public static final String BOOKMARK_STATUS_SING_WAIT = "2";
    /**
     * 已签收
     */
    public static final String BOOKMARK_STATUS_SINGED = "3";



    /**
     * 发货方向
     */
    public static final int SHIPPING = 0;
    /**
     * 退货方向
     */
    public static final int RETURN = 1;


    // 签收状态:指是否已签收
    //=============================================
    public static final Integer SIGN_STATUS_TO_SIGN_FOR = 0;
    /**
     * Both sign-status codes are boxed Integer constants, and the SignStatus field is a nullable
     * Integer. Comparing the two with equals, as in
     * SIGN_STATUS_HAS_BEEN_SIGNED.equals(getSignStatus()), gives false for a null status instead
     * of unboxing it.
     */
    public static final Integer SIGN_STATUS_HAS_BEEN_SIGNED = 1;
    //=============================================


    private String CreditAmo;

    /**
     * CreditAmo is declared apart from the other fields at the top of the class. In the parcel
     * layout it is one of the last three values written and read, so it belongs to the trailing
     * group described in writeToParcel.
     */
    public String getCreditAmo() {
        return CreditAmo;
    }

    public void setCreditAmo(String creditAmo) {
        CreditAmo = creditAmo;
    }

    /**
     * SheetID is the table's primary key and the only field that equals and hashCode look at. Two
     * instances with the same non-null SheetID are treated as one document even if every other
     * field differs.
     */
    public String getSheetID() {
        return SheetID;
    }

    /**
     * Only the exact text "1" yields true. A null, "0", "true" or " 1" all give false, because the
     * literal is the receiver of equals and no trimming or parsing happens. For example,
     * IsAllowCredit = "1" gives true and IsAllowCredit = null gives false.
     */
    public boolean isAllowCredit() {
        return "1".equals(IsAllowCredit);
    }

    /**
     * Changing SheetID changes both equals and hashCode. A sheet already placed in a HashSet or
     * used as a HashMap key will no longer be found after this call, so set the ID before adding
     * the object to such collections.
     */
    public void setSheetID(String sheetID) {
        SheetID = sheetID;
    }

    public String getSheetCode() {
        return SheetCode;
    }

    public void setSheetCode(String sheetCode) {
        SheetCode = sheetCode;
    }

    public String getOrderSheetID() {
        return OrderSheetID;
    }

    public void setOrderSheetID(String orderSheetID) {
        OrderSheetID = orderSheetID;
    }

    /**
     * Returns the raw type code. The same numbers are named by SHIPPING (0), RETURN (1),
     * DTBIN_SHEET (2) and DTBIN_RETURN_SHEET (3), and isShip, isDtbExReturn and isDtbInReturn test
     * this value against those constants.
     */
    public int getDtbType() {
        return DtbType;
    }

    /**
     * No range check is made here. A code outside 0..3 makes isShip, isDtbExReturn and
     * isDtbInReturn all return false. Because DtbType is a primitive int, an unset sheet defaults
     * to 0 and so counts as a shipment in isShip.
     */
    public void setDtbType(int dtbType) {
        DtbType = dtbType;
    }

    /**
     * 是否是发货单
     */
    public boolean isShip() {
        // Two codes count as shipping. DtbType 0 (SHIPPING) gives true and DtbType 2 (DTBIN_SHEET)
        // gives true. DtbType 1 (RETURN) and 3 (DTBIN_RETURN_SHEET) give false, as does any other
        // value such as 5.
        return DtbType == SHIPPING || DTBIN_SHEET == DtbType;
    }

    /**
     * 是否是赊销销售单
     */
    public boolean isSellOnCredit() {
       // Reads only the Payment field, not PayTypeID or PayTypeCode. Payment = "2" gives true,
       // while "02", "2 " or null give false because the comparison is an exact, null-tolerant
       // string match.
       return "2".equals(Payment);
    }

    /**
     * The value follows the Status codes, 0 to 4. DTB_STATUS_FINISH_VALUE holds the completed code
     * as the String "3" while this getter returns an int, so a comparison between them needs a
     * conversion such as String.valueOf(getDtbStatus()).
     */
    public int getDtbStatus() {
        return DtbStatus;
    }

    public void setDtbStatus(int dtbStatus) {
        DtbStatus = dtbStatus;
    }

    public String getStatusEndDate() {
        return StatusEndDate;
    }

    public void setStatusEndDate(String statusEndDate) {
        StatusEndDate = statusEndDate;
    }

    public String getCustSheetID() {
        return CustSheetID;
    }

    public void setCustSheetID(String custSheetID) {
        CustSheetID = custSheetID;
    }

    public String getCustEntID() {
        return CustEntID;
    }

    public void setCustEntID(String custEntID) {
        CustEntID = custEntID;
    }

    public String getCustUserID() {
        return CustUserID;
    }

    public void setCustUserID(String custUserID) {
        CustUserID = custUserID;
    }

    public String getCustDepID() {
        return CustDepID;
    }

    public void setCustDepID(String custDepID) {
        CustDepID = custDepID;
    }

    public String getCustCountry() {
        return CustCountry;
    }

    public void setCustCountry(String custCountry) {
        CustCountry = custCountry;
    }

    public String getCustProvince() {
        return CustProvince;
    }

    public void setCustProvince(String custProvince) {
        CustProvince = custProvince;
    }

    public String getCustCity() {
        return CustCity;
    }

    public void setCustCity(String custCity) {
        CustCity = custCity;
    }

    public String getCustDistrict() {
        return CustDistrict;
    }

    public void setCustDistrict(String custDistrict) {
        CustDistrict = custDistrict;
    }

    /**
     * Returns the same field as obtainCustAddress. Only the detailed-address line is returned;
     * country, province, city and district are kept in their own fields.
     */
    public String getCustMainAddress() {
        return CustMainAddress;
    }

    public void setCustMainAddress(String custMainAddress) {
        CustMainAddress = custMainAddress;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getCustZip() {
        return CustZip;
    }

    public void setCustZip(String custZip) {
        CustZip = custZip;
    }

    public String getCustPhone() {
        return CustPhone;
    }

    public void setCustPhone(String custPhone) {
        CustPhone = custPhone;
    }

    public String getCustImUserID() {
        return CustImUserID;
    }

    public void setCustImUserID(String custImUserID) {
        CustImUserID = custImUserID;
    }

    public String getCustImUserName() {
        return CustImUserName;
    }

    public void setCustImUserName(String custImUserName) {
        CustImUserName = custImUserName;
    }

    public String getCustImDate() {
        return CustImDate;
    }

    public void setCustImDate(String custImDate) {
        CustImDate = custImDate;
    }

    public String getCustImBaseID() {
        return CustImBaseID;
    }

    public void setCustImBaseID(String custImBaseID) {
        CustImBaseID = custImBaseID;
    }

    public String getSuppSheetID() {
        return SuppSheetID;
    }

    public void setSuppSheetID(String suppSheetID) {
        SuppSheetID = suppSheetID;
    }

    public String getSuppEntID() {
        return SuppEntID;
    }

    public void setSuppEntID(String suppEntID) {
        SuppEntID = suppEntID;
    }

    public String getSuppUserID() {
        return SuppUserID;
    }

    public void setSuppUserID(String suppUserID) {
        SuppUserID = suppUserID;
    }

    public String getSuppDepID() {
        return SuppDepID;
    }

    public void setSuppDepID(String suppDepID) {
        SuppDepID = suppDepID;
    }

    public String getSuppCountry() {
        return SuppCountry;
    }

    public void setSuppCountry(String suppCountry) {
        SuppCountry = suppCountry;
    }

    public String getSuppProvince() {
        return SuppProvince;
    }

    public void setSuppProvince(String suppProvince) {
        SuppProvince = suppProvince;
    }

    public String getSuppCity() {
        return SuppCity;
    }

    public void setSuppCity(String suppCity) {
        SuppCity = suppCity;
    }

    public String getSuppDistrict() {
        return SuppDistrict;
    }

    public void setSuppDistrict(String suppDistrict) {
        SuppDistrict = suppDistrict;
    }

    /**
     * Returns the same field as obtainSuppAddress, without the supplier's province, city or
     * district joined in.
     */
    public String getSuppMainAddress() {
        return SuppMainAddress;
    }

    public void setSuppMainAddress(String suppMainAddress) {
        SuppMainAddress = suppMainAddress;
    }

    public String getSuppName() {
        return SuppName;
    }

    public void setSuppName(String suppName) {
        SuppName = suppName;
    }

    public String getSuppZip() {
        return SuppZip;
    }

    public void setSuppZip(String suppZip) {
        SuppZip = suppZip;
    }

    public String getSuppPhone() {
        return SuppPhone;
    }

    public void setSuppPhone(String suppPhone) {
        SuppPhone = suppPhone;
    }

    public String getSuppExUserID() {
        return SuppExUserID;
    }

    public void setSuppExUserID(String suppExUserID) {
        SuppExUserID = suppExUserID;
    }

    public String getSuppExUserName() {
        return SuppExUserName;
    }

    public void setSuppExUserName(String suppExUserName) {
        SuppExUserName = suppExUserName;
    }

    public String getSuppExDate() {
        return SuppExDate;
    }

    public void setSuppExDate(String suppExDate) {
        SuppExDate = suppExDate;
    }

    public String getSuppExBaseID() {
        return SuppExBaseID;
    }

    public void setSuppExBaseID(String suppExBaseID) {
        SuppExBaseID = suppExBaseID;
    }

    public String getSuppShopID() {
        return SuppShopID;
    }

    public void setSuppShopID(String suppShopID) {
        SuppShopID = suppShopID;
    }

    public String getSuppShopName() {
        return SuppShopName;
    }

    public void setSuppShopName(String suppShopName) {
        SuppShopName = suppShopName;
    }

    public String getSuppBaseName() {
        return SuppBaseName;
    }

    public void setSuppBaseName(String suppBaseName) {
        SuppBaseName = suppBaseName;
    }

    public String getSuppBaseID() {
        return SuppBaseID;
    }

    public void setSuppBaseID(String suppBaseID) {
        SuppBaseID = suppBaseID;
    }

    /**
     * A primitive float, so an unset discount reads as 0.0f rather than null. It travels through
     * the parcel with writeFloat and readFloat at the same position.
     */
    public float getDiscount() {
        return Discount;
    }

    public void setDiscount(float discount) {
        Discount = discount;
    }

    /**
     * The box count is held as text, as is the quantity in Qua. A caller doing arithmetic has to
     * parse it and deal with a null or blank value first.
     */
    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getQua() {
        return Qua;
    }

    public void setQua(String qua) {
        Qua = qua;
    }

    public String getSalesAmo() {
        return SalesAmo;
    }

    public void setSalesAmo(String salesAmo) {
        SalesAmo = salesAmo;
    }

    public String getAmo() {
        return Amo;
    }

    public void setAmo(String amo) {
        Amo = amo;
    }

    public String getDisAmo() {
        return DisAmo;
    }

    public void setDisAmo(String disAmo) {
        DisAmo = disAmo;
    }

    public String getFreightAmo() {
        return FreightAmo;
    }

    public void setFreightAmo(String freightAmo) {
        FreightAmo = freightAmo;
    }

    /**
     * The money fields such as TotalAmo, Amo, SalesAmo, DisAmo and FreightAmo are all Strings. No
     * class code keeps them consistent with each other, so a total is not recomputed when a part
     * changes.
     */
    public String getTotalAmo() {
        return TotalAmo;
    }

    public void setTotalAmo(String totalAmo) {
        TotalAmo = totalAmo;
    }

    public String getFreightCompany() {
        return FreightCompany;
    }

    public void setFreightCompany(String freightCompany) {
        FreightCompany = freightCompany;
    }

    public String getFreightSheetID() {
        return FreightSheetID;
    }

    public void setFreightSheetID(String freightSheetID) {
        FreightSheetID = freightSheetID;
    }

    public String getFreightEvidence() {
        return FreightEvidence;
    }

    public void setFreightEvidence(String freightEvidence) {
        FreightEvidence = freightEvidence;
    }

    public String getSheetDate() {
        return SheetDate;
    }

    public void setSheetDate(String sheetDate) {
        SheetDate = sheetDate;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCustSyncUserName() {
        return CustSyncUserName;
    }

    public void setCustSyncUserName(String custSyncUserName) {
        CustSyncUserName = custSyncUserName;
    }

    public String getCustSyncDate() {
        return CustSyncDate;
    }

    public void setCustSyncDate(String custSyncDate) {
        CustSyncDate = custSyncDate;
    }

    public String getSuppSyncUserName() {
        return SuppSyncUserName;
    }

    public void setSuppSyncUserName(String suppSyncUserName) {
        SuppSyncUserName = suppSyncUserName;
    }

    public String getSuppSyncDate() {
        return SuppSyncDate;
    }

    public void setSuppSyncDate(String suppSyncDate) {
        SuppSyncDate = suppSyncDate;
    }

    public String getCreateByUserID() {
        return CreateByUserID;
    }

    public void setCreateByUserID(String createByUserID) {
        CreateByUserID = createByUserID;
    }

    public String getCustEntName() {
        return CustEntName;
    }

    public void setCustEntName(String custEntName) {
        CustEntName = custEntName;
    }

    public String getCustBranchID() {
        return CustBranchID;
    }

    public void setCustBranchID(String custBranchID) {
        CustBranchID = custBranchID;
    }

    public String getCustBranchName() {
        return CustBranchName;
    }

    public void setCustBranchName(String custBranchName) {
        CustBranchName = custBranchName;
    }

    /**
     * A primitive int, so a sheet that never received this value reads as 0. That is the same
     * value the field's doc gives for "no match".
     */
    public int getPnCustomerBranchCount() {
        return PnCustomerBranchCount;
    }

    public void setPnCustomerBranchCount(int pnCustomerBranchCount) {
        PnCustomerBranchCount = pnCustomerBranchCount;
    }

    public String getOrderDtbTypeID() {
        return OrderDtbTypeID;
    }

    public void setOrderDtbTypeID(String orderDtbTypeID) {
        OrderDtbTypeID = orderDtbTypeID;
    }

    public String getSuppExBaseName() {
        return SuppExBaseName;
    }

    public void setSuppExBaseName(String suppExBaseName) {
        SuppExBaseName = suppExBaseName;
    }

    public String getOrderDtbTypeName() {
        return OrderDtbTypeName;
    }

    public void setOrderDtbTypeName(String orderDtbTypeName) {
        OrderDtbTypeName = orderDtbTypeName;
    }

    public String getSuppUserName() {
        return SuppUserName;
    }

    public void setSuppUserName(String suppUserName) {
        SuppUserName = suppUserName;
    }

    public String getSuppEntName() {
        return SuppEntName;
    }

    public void setSuppEntName(String suppEntName) {
        SuppEntName = suppEntName;
    }

    public String getDtbStatusName() {
        return DtbStatusName;
    }

    public void setDtbStatusName(String dtbStatusName) {
        DtbStatusName = dtbStatusName;
    }

    public String getCustUserName() {
        return CustUserName;
    }

    public void setCustUserName(String custUserName) {
        CustUserName = custUserName;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getEntName() {
        return EntName;
    }

    public String getEntCode() {
        return EntCode;
    }

    public void setEntCode(String entCode) {
        EntCode = entCode;
    }

    public void setEntName(String entName) {
        EntName = entName;
    }

    public String getDtbTypeName() {
        return DtbTypeName;
    }

    public void setDtbTypeName(String dtbTypeName) {
        DtbTypeName = dtbTypeName;
    }

    public String getDtbTypeTypeColor() {
        return DtbTypeTypeColor;
    }

    public void setDtbTypeTypeColor(String dtbTypeTypeColor) {
        DtbTypeTypeColor = dtbTypeTypeColor;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    /**
     * The stock-out state is an int flag and defaults to 0 when unset. It is parceled with
     * writeInt and readInt, unlike the many string-typed flags in this class.
     */
    public int getIsStockOut() {
        return IsStockOut;
    }

    public void setIsStockOut(int isStockOut) {
        IsStockOut = isStockOut;
    }

    public String getSuppExDateCount() {
        return SuppExDateCount;
    }

    public void setSuppExDateCount(String suppExDateCount) {
        SuppExDateCount = suppExDateCount;
    }

    public String getCustImBaseName() {
        return CustImBaseName;
    }

    public void setCustImBaseName(String custImBaseName) {
        CustImBaseName = custImBaseName;
    }

    public String getSuppDepName() {
        return SuppDepName;
    }

    public void setSuppDepName(String suppDepName) {
        SuppDepName = suppDepName;
    }

    public String getSuppExBaseCode() {
        return SuppExBaseCode;
    }

    public void setSuppExBaseCode(String suppExBaseCode) {
        SuppExBaseCode = suppExBaseCode;
    }

    public String getOrderDtbTypeCode() {
        return OrderDtbTypeCode;
    }

    public void setOrderDtbTypeCode(String orderDtbTypeCode) {
        OrderDtbTypeCode = orderDtbTypeCode;
    }

    public String getCustLogoImg() {
        return CustLogoImg;
    }

    public void setCustLogoImg(String custLogoImg) {
        CustLogoImg = custLogoImg;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getCustDepName() {
        return CustDepName;
    }

    public void setCustDepName(String custDepName) {
        CustDepName = custDepName;
    }

    public String getCustImBaseCode() {
        return CustImBaseCode;
    }

    public void setCustImBaseCode(String custImBaseCode) {
        CustImBaseCode = custImBaseCode;
    }

    public String getSettlement() {
        return Settlement;
    }

    public void setSettlement(String settlement) {
        Settlement = settlement;
    }

    public String getSettlementName() {
        return SettlementName;
    }

    public void setSettlementName(String settlementName) {
        SettlementName = settlementName;
    }

    public String getSettleDate() {
        return SettleDate;
    }

    public void setSettleDate(String settleDate) {
        SettleDate = settleDate;
    }

    public String getSettlePeriod() {
        return SettlePeriod;
    }

    public void setSettlePeriod(String settlePeriod) {
        SettlePeriod = settlePeriod;
    }

    public String getLinkEntID() {
        return LinkEntID;
    }

    public void setLinkEntID(String linkEntID) {
        LinkEntID = linkEntID;
    }

    public String getSuppDepCode() {
        return SuppDepCode;
    }

    public void setSuppDepCode(String suppDepCode) {
        SuppDepCode = suppDepCode;
    }

    public String getSuppUserCode() {
        return SuppUserCode;
    }

    public void setSuppUserCode(String suppUserCode) {
        SuppUserCode = suppUserCode;
    }

    public String getCustUserCode() {
        return CustUserCode;
    }

    public void setCustUserCode(String custUserCode) {
        CustUserCode = custUserCode;
    }

    public String getSuppExUserCode() {
        return SuppExUserCode;
    }

    public void setSuppExUserCode(String suppExUserCode) {
        SuppExUserCode = suppExUserCode;
    }

    public String getCustID() {
        return CustID;
    }

    public void setCustID(String custID) {
        CustID = custID;
    }

    public String getOrderSheetCode() {
        return OrderSheetCode;
    }

    public void setOrderSheetCode(String orderSheetCode) {
        OrderSheetCode = orderSheetCode;
    }

    public String getLocalSheetID() {
        return LocalSheetID;
    }

    public void setLocalSheetID(String localSheetID) {
        LocalSheetID = localSheetID;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    /**
     * isSellOnCredit reads this value and treats only "2" as credit. Any other text, including
     * null, counts as a non-credit payment there.
     */
    public String getPayment() {
        return Payment;
    }

    public void setPayment(String payment) {
        Payment = payment;
    }

    public String getCustBalAmo() {
        return CustBalAmo;
    }

    public void setCustBalAmo(String custBalAmo) {
        CustBalAmo = custBalAmo;
    }

    public String getDefPriceName() {
        return DefPriceName;
    }

    public void setDefPriceName(String defPriceName) {
        DefPriceName = defPriceName;
    }

    public String getSysDtbTypeID() {
        return SysDtbTypeID;
    }

    public void setSysDtbTypeID(String sysDtbTypeID) {
        SysDtbTypeID = sysDtbTypeID;
    }

    /**
     * An int flag that defaults to 0 when unset. Unlike IsAllowCredit, which is a String, there is
     * no boolean helper for it, so callers compare the number directly.
     */
    public int getIsInvoiceOn() {
        return IsInvoiceOn;
    }

    public void setIsInvoiceOn(int isInvoiceOn) {
        IsInvoiceOn = isInvoiceOn;
    }

    public String getSuppBaseCode() {
        return SuppBaseCode;
    }

    public void setSuppBaseCode(String suppBaseCode) {
        SuppBaseCode = suppBaseCode;
    }

    /**
     * Returns the raw text. isAllowCredit turns it into a boolean that is true only for "1", so a
     * caller checking the flag should use that method to get the same rule.
     */
    public String getIsAllowCredit() {
        return IsAllowCredit;
    }

    public void setIsAllowCredit(String isAllowCredit) {
        IsAllowCredit = isAllowCredit;
    }

    public String getPayTypeID() {
        return PayTypeID;
    }

    public void setPayTypeID(String payTypeID) {
        PayTypeID = payTypeID;
    }

    public String getPayTypeName() {
        return PayTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        PayTypeName = payTypeName;
    }

    public String getPayTypeCode() {
        return PayTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        PayTypeCode = payTypeCode;
    }

    public int getDefPriceID() {
        return DefPriceID;
    }

    public void setDefPriceID(int defPriceID) {
        DefPriceID = defPriceID;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }


    public String getSysDtbTypeName() {
        return SysDtbTypeName;
    }

    public void setSysDtbTypeName(String sysDtbTypeName) {
        SysDtbTypeName = sysDtbTypeName;
    }

    public String getServiceSheetID() {
        return ServiceSheetID;
    }

    public void setServiceSheetID(String serviceSheetID) {
        ServiceSheetID = serviceSheetID;
    }

    public String getRecAccAmo() {
        return RecAccAmo;
    }

    public void setRecAccAmo(String recAccAmo) {
        RecAccAmo = recAccAmo;
    }

    /**
     * 供应商，即制单人
     */
    public String getSuppID() {
        // SuppID is a separate field from SuppUserID, SuppEntID and SuppExUserID. Each has its own
        // getter and its own parcel slot, and none is derived from another.
        return SuppID;
    }

    public void setSuppID(String suppID) {
        SuppID = suppID;
    }

    public String getCustBaseName() {
        return CustBaseName;
    }

    public void setCustBaseName(String custBaseName) {
        CustBaseName = custBaseName;
    }

    public String getSuppBalAmo() {
        return SuppBalAmo;
    }

    public void setSuppBalAmo(String suppBalAmo) {
        SuppBalAmo = suppBalAmo;
    }

    public String getCustBaseID() {
        return CustBaseID;
    }

    public void setCustBaseID(String custBaseID) {
        CustBaseID = custBaseID;
    }

    public String getCustDepCode() {
        return CustDepCode;
    }

    public void setCustDepCode(String custDepCode) {
        CustDepCode = custDepCode;
    }

    public String getSuppLogoImg() {
        return SuppLogoImg;
    }

    public void setSuppLogoImg(String suppLogoImg) {
        SuppLogoImg = suppLogoImg;
    }

    public String getCustBaseCode() {
        return CustBaseCode;
    }

    public void setCustBaseCode(String custBaseCode) {
        CustBaseCode = custBaseCode;
    }

    public String getPayAccAmo() {
        return PayAccAmo;
    }

    public void setPayAccAmo(String payAccAmo) {
        PayAccAmo = payAccAmo;
    }

    public String getCreatedByDepName() {
        return CreatedByDepName;
    }

    public void setCreatedByDepName(String createByDepName) {
        CreatedByDepName = createByDepName;
    }

    /**
     * 标识是否是发货单的退货单
     */
    public boolean isDtbExReturn() {
        // True only for DtbType 1 (RETURN). For example, DtbType 1 gives true, while 3
        // (DTBIN_RETURN_SHEET) gives false and is handled by isDtbInReturn instead.
        return RETURN == DtbType;
    }

    /**
     * 标识是否是退货单的退货单
     */
    public boolean isDtbInReturn() {
        // True only for DtbType 3. A sheet of type 3 is neither a shipment for isShip nor a return
        // for isDtbExReturn, so the three helpers never overlap for one value.
        return DTBIN_RETURN_SHEET == DtbType;
    }

    public String getGoodsCoverImg() {
        return GoodsCoverImg;
    }

    public void setGoodsCoverImg(String goodsCoverImg) {
        GoodsCoverImg = goodsCoverImg;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }


    /**
     * 获取供应商的详细地址
     */
    public String obtainSuppAddress() {
        // Returns SuppMainAddress unchanged, the same value as getSuppMainAddress. No province,
        // city or district is prefixed, and a null detailed address is returned as null.
        return SuppMainAddress;
    }

    /**
     * 获取客户的详细地址
     */
    public String obtainCustAddress() {
        // Returns CustMainAddress unchanged, the same value as getCustMainAddress, without
        // combining it with the customer's region fields.
        return CustMainAddress;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getFillSheetID() {
        return FillSheetID;
    }

    public void setFillSheetID(String fillSheetID) {
        FillSheetID = fillSheetID;
    }

    public String getFillSheetCode() {
        return FillSheetCode;
    }

    public void setFillSheetCode(String fillSheetCode) {
        FillSheetCode = fillSheetCode;
    }

    public String getAdjAmo() {
        return AdjAmo;
    }

    public void setAdjAmo(String adjAmo) {
        AdjAmo = adjAmo;
    }

    public String getCustGPS_Lng() {
        return CustGPS_Lng;
    }

    public void setCustGPS_Lng(String custGPS_Lng) {
        CustGPS_Lng = custGPS_Lng;
    }

    public String getCustGPS_Lat() {
        return CustGPS_Lat;
    }

    public void setCustGPS_Lat(String custGPS_Lat) {
        CustGPS_Lat = custGPS_Lat;
    }

    public String getSuppGPS_Lng() {
        return SuppGPS_Lng;
    }

    public void setSuppGPS_Lng(String suppGPS_Lng) {
        SuppGPS_Lng = suppGPS_Lng;
    }

    public String getSuppGPS_Lat() {
        return SuppGPS_Lat;
    }

    public void setSuppGPS_Lat(String suppGPS_Lat) {
        SuppGPS_Lat = suppGPS_Lat;
    }

    public int getPrintTimes() {
        return PrintTimes;
    }

    public void setPrintTimes(int printTimes) {
        PrintTimes = printTimes;
    }

    /**
     * May return null, since SignStatus is an Integer. Unboxing the result straight into an int
     * throws a NullPointerException when no status was set.
     */
    public Integer getSignStatus() {
        return SignStatus;
    }

    public void setSignStatus(Integer signStatus) {
        SignStatus = signStatus;
    }

    public String getSignStatusName() {
        return SignStatusName;
    }

    public void setSignStatusName(String signStatusName) {
        SignStatusName = signStatusName;
    }

    public String getSignPdfFile() {
        return SignPdfFile;
    }

    public void setSignPdfFile(String signPdfFile) {
        SignPdfFile = signPdfFile;
    }

    public String getSignImgFile() {
        return SignImgFile;
    }

    public void setSignImgFile(String signImgFile) {
        SignImgFile = signImgFile;
    }

    public String getSignDate() {
        return SignDate;
    }

    public void setSignDate(String signDate) {
        SignDate = signDate;
    }

    public String getSignUserID() {
        return SignUserID;
    }

    public void setSignUserID(String signUserID) {
        SignUserID = signUserID;
    }

    public String getSignUserName() {
        return SignUserName;
    }

    public void setSignUserName(String signUserName) {
        SignUserName = signUserName;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public int getCustDefPriceID() {
        return CustDefPriceID;
    }

    public void setCustDefPriceID(int custDefPriceID) {
        CustDefPriceID = custDefPriceID;
    }

    /**
     * A primitive float that reads as 0.0f when unset. In the parcel it is written right after
     * CustDefPriceID and before WaitImAmo.
     */
    public float getCustDiscount() {
        return CustDiscount;
    }

    public void setCustDiscount(float custDiscount) {
        CustDiscount = custDiscount;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public String getWaitImAmo() {
        return WaitImAmo;
    }

    public void setWaitImAmo(String waitImAmo) {
        WaitImAmo = waitImAmo;
    }

    public String getOrderAmo() {
        return OrderAmo;
    }

    public void setOrderAmo(String orderAmo) {
        OrderAmo = orderAmo;
    }

    /**
     * Leaves every field at its Java default: null for references and 0 for ints and floats.
     * Because the key uses AssignType.BY_MYSELF, SheetID has to be set before the sheet is saved.
     */
    public DtbSheet() {
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false. Any subclass instance can
        // also compare equal to a DtbSheet with the same SheetID.
        if (o instanceof DtbSheet) {
            DtbSheet sheet = (DtbSheet) o;
            // The identity check comes first, so a sheet always equals itself even with a null
            // SheetID. Two different objects with SheetID null are unequal. With a.SheetID = "S1"
            // and b.SheetID = "S1" the result is true whatever the other fields hold.
            return this == sheet || (getSheetID() != null && getSheetID().equals(sheet.getSheetID()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null SheetID hashes to 0. This keeps hashCode consistent with equals, because objects
        // that equals treats as the same share a SheetID and so share a hash.
        return SheetID != null ? SheetID.hashCode() : 0;
    }

    /**
     * Android looks up this static field by name when it rebuilds a DtbSheet from a Parcel, for
     * example from Intent extras or a Bundle. The Invoice class loader used in the constructor
     * lets the nested invoice be rebuilt as well.
     */
    public static final Creator<DtbSheet> CREATOR = new Creator<DtbSheet>() {
        @Override
        public DtbSheet createFromParcel(Parcel source) {
            // Hands the whole parcel to the protected constructor. That constructor reads values
            // in the order writeToParcel wrote them.
            return new DtbSheet(source);
        }

        @Override
        public DtbSheet[] newArray(int size) {
            // Allocates an array whose slots are all null. The framework fills them when it
            // unparcels a typed array of sheets.
            return new DtbSheet[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the writes below is the wire layout. The constructor reads the same types
        // in the same sequence, and a reordered, added or removed write shifts every later value
        // into the wrong field.
        dest.writeString(this.SheetID);
        dest.writeString(this.SheetCode);
        dest.writeString(this.LocalSheetID);
        dest.writeString(this.ServiceSheetID);
        dest.writeString(this.OrderSheetID);
        // DtbType and DtbStatus are written as ints. They must be read with readInt at the same
        // position, because mixing a string write with an int read misaligns the rest of the
        // stream.
        dest.writeInt(this.DtbType);
        dest.writeInt(this.DtbStatus);
        dest.writeString(this.OrderDtbTypeID);
        dest.writeString(this.StatusEndDate);
        dest.writeString(this.CustSheetID);
        dest.writeString(this.CustEntID);
        dest.writeString(this.CustUserID);
        dest.writeString(this.CustDepID);
        dest.writeString(this.CustCountry);
        dest.writeString(this.CustProvince);
        dest.writeString(this.CustCity);
        dest.writeString(this.CustDistrict);
        dest.writeString(this.CustMainAddress);
        dest.writeString(this.CustName);
        dest.writeString(this.CustZip);
        dest.writeString(this.CustPhone);
        dest.writeString(this.CustImUserID);
        dest.writeString(this.CustImUserName);
        dest.writeString(this.CustImDate);
        dest.writeString(this.CustImBaseID);
        dest.writeString(this.SuppSheetID);
        dest.writeString(this.SuppEntID);
        dest.writeString(this.SuppUserID);
        dest.writeString(this.SuppDepID);
        dest.writeString(this.SuppCountry);
        dest.writeString(this.SuppProvince);
        dest.writeString(this.SuppCity);
        dest.writeString(this.SuppDistrict);
        dest.writeString(this.SuppMainAddress);
        dest.writeString(this.SuppName);
        dest.writeString(this.SuppZip);
        dest.writeString(this.SuppPhone);
        dest.writeString(this.SuppExUserID);
        dest.writeString(this.SuppExUserName);
        dest.writeString(this.SuppExDate);
        dest.writeString(this.SuppExBaseID);
        dest.writeString(this.SuppShopID);
        dest.writeString(this.SuppShopName);
        dest.writeString(this.SuppBaseID);
        dest.writeString(this.SuppBaseName);
        // Discount is a float and pairs with readFloat. Together with CustDiscount it is one of
        // only two float slots in the layout.
        dest.writeFloat(this.Discount);
        dest.writeString(this.Count);
        dest.writeString(this.Qua);
        dest.writeString(this.SalesAmo);
        dest.writeString(this.Amo);
        dest.writeString(this.DisAmo);
        dest.writeString(this.FreightAmo);
        dest.writeString(this.TotalAmo);
        dest.writeString(this.FreightCompany);
        dest.writeString(this.FreightSheetID);
        dest.writeString(this.FreightEvidence);
        dest.writeString(this.SheetDate);
        dest.writeString(this.Remark);
        dest.writeString(this.CustSyncUserName);
        dest.writeString(this.CustSyncDate);
        dest.writeString(this.SuppSyncUserName);
        dest.writeString(this.SuppSyncDate);
        dest.writeString(this.CreateByUserID);
        dest.writeString(this.CustEntName);
        dest.writeString(this.CustBranchID);
        dest.writeString(this.CustBranchName);
        dest.writeInt(this.PnCustomerBranchCount);
        dest.writeString(this.SuppExBaseName);
        dest.writeString(this.OrderDtbTypeName);
        dest.writeString(this.SuppUserName);
        dest.writeString(this.SuppEntName);
        dest.writeString(this.DtbStatusName);
        dest.writeString(this.CustUserName);
        dest.writeString(this.EntID);
        dest.writeString(this.EntName);
        dest.writeString(this.DtbTypeName);
        dest.writeString(this.DtbTypeTypeColor);
        dest.writeString(this.ClassID);
        dest.writeInt(this.IsStockOut);
        dest.writeString(this.SuppExDateCount);
        dest.writeString(this.CustImBaseName);
        dest.writeString(this.SuppDepName);
        dest.writeString(this.SuppExBaseCode);
        dest.writeString(this.OrderDtbTypeCode);
        dest.writeString(this.CustLogoImg);
        dest.writeString(this.DeliveryDate);
        dest.writeString(this.CustDepName);
        dest.writeString(this.CustImBaseCode);
        dest.writeString(this.Settlement);
        dest.writeString(this.SettlementName);
        dest.writeString(this.SettleDate);
        dest.writeString(this.SettlePeriod);
        dest.writeString(this.LinkEntID);
        dest.writeString(this.SuppDepCode);
        dest.writeString(this.SuppUserCode);
        dest.writeString(this.CustUserCode);
        dest.writeString(this.SuppExUserCode);
        dest.writeString(this.CustID);
        dest.writeString(this.OrderSheetCode);
        dest.writeString(this.ModifyDate);
        dest.writeString(this.CreatedBy);
        dest.writeString(this.Payment);
        dest.writeString(this.CustBalAmo);
        dest.writeInt(this.DefPriceID);
        dest.writeString(this.DefPriceName);
        dest.writeString(this.SysDtbTypeID);
        dest.writeInt(this.IsInvoiceOn);
        dest.writeString(this.SuppBaseCode);
        dest.writeString(this.IsAllowCredit);
        dest.writeString(this.PayTypeID);
        dest.writeString(this.PayTypeName);
        dest.writeString(this.PayTypeCode);
        dest.writeString(this.SysDtbTypeName);
        dest.writeString(this.RecAccAmo);
        dest.writeString(this.SuppID);
        dest.writeString(this.CustBaseName);
        dest.writeString(this.SuppBalAmo);
        dest.writeString(this.CustBaseID);
        dest.writeString(this.CustDepCode);
        dest.writeString(this.SuppLogoImg);
        dest.writeString(this.CustBaseCode);
        dest.writeString(this.PayAccAmo);
        dest.writeString(this.CreatedByDepName);
        dest.writeString(this.GoodsCoverImg);
        dest.writeString(this.Unit);
        dest.writeString(this.CreatedDate);
        dest.writeString(this.FillSheetID);
        // A null invoice is allowed here, because writeParcelable records a null marker and
        // readParcelable then returns null. A non-null invoice writes its own nested fields at
        // this point, between FillSheetID and FillSheetCode.
        dest.writeParcelable(this.invoice, flags);
        dest.writeString(this.FillSheetCode);
        dest.writeString(this.AdjAmo);
        dest.writeString(this.CustGPS_Lng);
        dest.writeString(this.CustGPS_Lat);
        dest.writeString(this.SuppGPS_Lng);
        dest.writeString(this.SuppGPS_Lat);
        dest.writeInt(this.PrintTimes);
        // A nullable Integer cannot go straight into writeInt, so a flag byte is written first.
        // For example, null writes byte 0 and nothing else, and 1 writes byte 1 followed by int 1.
        // The constructor reads the byte to decide whether an int follows.
        if (this.SignStatus == null) {
            dest.writeByte(( byte ) 0);
        }else {
            dest.writeByte(( byte ) 1);
            dest.writeInt(this.SignStatus);
        }
        dest.writeString(this.SignStatusName);
        dest.writeString(this.SignPdfFile);
        dest.writeString(this.SignImgFile);
        dest.writeString(this.SignDate);
        dest.writeString(this.SignUserID);
        dest.writeString(this.SignUserName);
        dest.writeString(this.Describe);
        dest.writeInt(this.CustDefPriceID);
        dest.writeFloat(this.CustDiscount);
        dest.writeString(this.WaitImAmo);
        dest.writeString(this.OrderAmo);
        // The writes below end the layout, and their reads in the constructor also come last.
        // Append a new field as a write here and a read at the end of the constructor, so both
        // sides stay aligned.
        dest.writeString(this.CreditAmo);
        dest.writeString(this.EntCode);
        dest.writeString(this.OrderType);
    }

    /**
     * Rebuilds a sheet by reading values in exactly the order writeToParcel wrote them. Any change
     * to one side has to be mirrored in the same place on the other, or each later field receives
     * a neighbour's value.
     */
    protected DtbSheet(Parcel in) {
        this.SheetID = in.readString();
        this.SheetCode = in.readString();
        this.LocalSheetID = in.readString();
        this.ServiceSheetID = in.readString();
        this.OrderSheetID = in.readString();
        this.DtbType = in.readInt();
        this.DtbStatus = in.readInt();
        this.OrderDtbTypeID = in.readString();
        this.StatusEndDate = in.readString();
        this.CustSheetID = in.readString();
        this.CustEntID = in.readString();
        this.CustUserID = in.readString();
        this.CustDepID = in.readString();
        this.CustCountry = in.readString();
        this.CustProvince = in.readString();
        this.CustCity = in.readString();
        this.CustDistrict = in.readString();
        this.CustMainAddress = in.readString();
        this.CustName = in.readString();
        this.CustZip = in.readString();
        this.CustPhone = in.readString();
        this.CustImUserID = in.readString();
        this.CustImUserName = in.readString();
        this.CustImDate = in.readString();
        this.CustImBaseID = in.readString();
        this.SuppSheetID = in.readString();
        this.SuppEntID = in.readString();
        this.SuppUserID = in.readString();
        this.SuppDepID = in.readString();
        this.SuppCountry = in.readString();
        this.SuppProvince = in.readString();
        this.SuppCity = in.readString();
        this.SuppDistrict = in.readString();
        this.SuppMainAddress = in.readString();
        this.SuppName = in.readString();
        this.SuppZip = in.readString();
        this.SuppPhone = in.readString();
        this.SuppExUserID = in.readString();
        this.SuppExUserName = in.readString();
        this.SuppExDate = in.readString();
        this.SuppExBaseID = in.readString();
        this.SuppShopID = in.readString();
        this.SuppShopName = in.readString();
        this.SuppBaseID = in.readString();
        this.SuppBaseName = in.readString();
        this.Discount = in.readFloat();
        this.Count = in.readString();
        this.Qua = in.readString();
        this.SalesAmo = in.readString();
        this.Amo = in.readString();
        this.DisAmo = in.readString();
        this.FreightAmo = in.readString();
        this.TotalAmo = in.readString();
        this.FreightCompany = in.readString();
        this.FreightSheetID = in.readString();
        this.FreightEvidence = in.readString();
        this.SheetDate = in.readString();
        this.Remark = in.readString();
        this.CustSyncUserName = in.readString();
        this.CustSyncDate = in.readString();
        this.SuppSyncUserName = in.readString();
        this.SuppSyncDate = in.readString();
        this.CreateByUserID = in.readString();
        this.CustEntName = in.readString();
        this.CustBranchID = in.readString();
        this.CustBranchName = in.readString();
        this.PnCustomerBranchCount = in.readInt();
        this.SuppExBaseName = in.readString();
        this.OrderDtbTypeName = in.readString();
        this.SuppUserName = in.readString();
        this.SuppEntName = in.readString();
        this.DtbStatusName = in.readString();
        this.CustUserName = in.readString();
        this.EntID = in.readString();
        this.EntName = in.readString();
        this.DtbTypeName = in.readString();
        this.DtbTypeTypeColor = in.readString();
        this.ClassID = in.readString();
        this.IsStockOut = in.readInt();
        this.SuppExDateCount = in.readString();
        this.CustImBaseName = in.readString();
        this.SuppDepName = in.readString();
        this.SuppExBaseCode = in.readString();
        this.OrderDtbTypeCode = in.readString();
        this.CustLogoImg = in.readString();
        this.DeliveryDate = in.readString();
        this.CustDepName = in.readString();
        this.CustImBaseCode = in.readString();
        this.Settlement = in.readString();
        this.SettlementName = in.readString();
        this.SettleDate = in.readString();
        this.SettlePeriod = in.readString();
        this.LinkEntID = in.readString();
        this.SuppDepCode = in.readString();
        this.SuppUserCode = in.readString();
        this.CustUserCode = in.readString();
        this.SuppExUserCode = in.readString();
        this.CustID = in.readString();
        this.OrderSheetCode = in.readString();
        this.ModifyDate = in.readString();
        this.CreatedBy = in.readString();
        this.Payment = in.readString();
        this.CustBalAmo = in.readString();
        this.DefPriceID = in.readInt();
        this.DefPriceName = in.readString();
        this.SysDtbTypeID = in.readString();
        this.IsInvoiceOn = in.readInt();
        this.SuppBaseCode = in.readString();
        this.IsAllowCredit = in.readString();
        this.PayTypeID = in.readString();
        this.PayTypeName = in.readString();
        this.PayTypeCode = in.readString();
        this.SysDtbTypeName = in.readString();
        this.RecAccAmo = in.readString();
        this.SuppID = in.readString();
        this.CustBaseName = in.readString();
        this.SuppBalAmo = in.readString();
        this.CustBaseID = in.readString();
        this.CustDepCode = in.readString();
        this.SuppLogoImg = in.readString();
        this.CustBaseCode = in.readString();
        this.PayAccAmo = in.readString();
        this.CreatedByDepName = in.readString();
        this.GoodsCoverImg = in.readString();
        this.Unit = in.readString();
        this.CreatedDate = in.readString();
        this.FillSheetID = in.readString();
        // Passing Invoice's class loader lets the parcel resolve the nested Invoice type when it
        // is unparceled. A null marker written for a missing invoice comes back as null.
        this.invoice = in.readParcelable(Invoice.class.getClassLoader());
        this.FillSheetCode = in.readString();
        this.AdjAmo = in.readString();
        this.CustGPS_Lng = in.readString();
        this.CustGPS_Lat = in.readString();
        this.SuppGPS_Lng = in.readString();
        this.SuppGPS_Lat = in.readString();
        this.PrintTimes = in.readInt();
        // Mirrors the SignStatus flag written in writeToParcel. Byte 0 means null and no int
        // follows, while any other byte means an int comes next, so the int is read only in that
        // branch.
        if (in.readByte() == 0) {
            this.SignStatus = null;
        }else {
            this.SignStatus = in.readInt();
        }
        this.SignStatusName = in.readString();
        this.SignPdfFile = in.readString();
        this.SignImgFile = in.readString();
        this.SignDate = in.readString();
        this.SignUserID = in.readString();
        this.SignUserName = in.readString();
        this.Describe = in.readString();
        this.CustDefPriceID = in.readInt();
        this.CustDiscount = in.readFloat();
        this.WaitImAmo = in.readString();
        this.OrderAmo = in.readString();
        // These three reads close the layout and match the last three writes, CreditAmo, EntCode
        // and OrderType, in the same order.
        this.CreditAmo = in.readString();
        this.EntCode = in.readString();
        this.OrderType = in.readString();
    }

    /** 单据状态：  0=订单确认，1=待审核，2=待收货，3=已完成，4=已关闭 */
    @Status
    private int DtbStatus;



    /**
     * AssignType.BY_MYSELF means LiteOrm does not generate the key. The app must supply SheetID
     * itself, so a null or repeated SheetID is not replaced by the library.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String SheetID;
    /** 单据编码 */
    private String SheetCode;
    /** 关联本地单据ID */
    private String LocalSheetID;
    /**
     * ServiceSheetID is parceled fourth, right after LocalSheetID and before OrderSheetID.
     */
    private String ServiceSheetID;
    /** 关联订单 */
    private String OrderSheetID;
    /** 单据类型   0-发货、1-退货、2-签收回执单，3-签署后退货单 */
    private int DtbType;
    /**
     * Kept as a String id, alongside OrderDtbTypeName and OrderDtbTypeCode, which are separate
     * fields with their own parcel slots.
     */
    private String OrderDtbTypeID;
    /** 状态结束时间　 */
    private String StatusEndDate;
    private String CustSheetID;
    /** 服务客户（企业）id */
    private String CustEntID;
    /**
     * CustUserID and CustDepID are plain String ids. Their names and codes are held separately in
     * CustUserName, CustUserCode, CustDepName and CustDepCode.
     */
    private String CustUserID;
    private String CustDepID;
    /** 国家   */
    private String CustCountry;
    /** 省份   */
    private String CustProvince;
    /** 城市   */
    private String CustCity;
    /** 县区   */
    private String CustDistrict;
    /** 详细地址   */
    private String CustMainAddress;
    /** 联系人   */
    private String CustName;
    /**
     * CustZip is parceled right after CustName and before CustPhone.
     */
    private String CustZip;
    /** 客户电话   */
    private String CustPhone;
    /**
     * CustImUserID, CustImUserName and CustImDate are parceled as a consecutive group ahead of
     * CustImBaseID.
     */
    private String CustImUserID;
    private String CustImUserName;
    private String CustImDate;
    /** 收获仓库ID */
    private String CustImBaseID;




    /** 主表ID */
    private String SuppSheetID;
    /** 主表客户对应的类别1的ID */
    private String SuppEntID;

    /** 卖家（制单人）ID */
    private String SuppUserID;
    /**
     * SuppDepID has matching name and code fields in SuppDepName and SuppDepCode, each stored and
     * parceled on its own.
     */
    private String SuppDepID;
    /** 国家   */
    private String SuppCountry;
    /** 卖家（制单人）省份   */
    private String SuppProvince;
    /** 卖家（制单人）城市   */
    private String SuppCity;
    /** 卖家（制单人）县区   */
    private String SuppDistrict;
    /** 卖家（制单人）详细地址   */
    private String SuppMainAddress;
    /** 卖家（制单人） */
    private String SuppName;
    /** 卖家（制单人）邮编   */
    private String SuppZip;
    /** 卖家（制单人）电话   */
    private String SuppPhone;
    /** 制单人ID   */
    private String SuppExUserID;
    /**
     * SuppExUserName, SuppExDate and SuppExBaseID follow SuppExUserID in the parcel as one
     * consecutive group.
     */
    private String SuppExUserName;
    private String SuppExDate;
    private String SuppExBaseID;
    /**
     * SuppShopID and SuppShopName are parceled as a pair just before SuppBaseID and SuppBaseName.
     */
    private String SuppShopID;
    private String SuppShopName;
    /**
     * SuppBaseID is written before SuppBaseName in the parcel, even though their getters appear in
     * the opposite order in the class.
     */
    private String SuppBaseID;
    private String SuppBaseName;
    /** 单据整单折扣   */
    private float Discount;
    /** 总箱数   */
    private String Count;
    /** 总数量   */
    private String Qua;
    /** 总销售金额   */
    private String SalesAmo;
    /** 总子表实际金额   */
    private String Amo;
    /**
     * DisAmo is text like the other amounts and is parceled between Amo and FreightAmo.
     */
    private String DisAmo;
    /** 总子表运费金额  */
    private String FreightAmo;
    /** 总金额   */
    private String TotalAmo;
    /** 物流公司ID   */
    private String FreightCompany;
    /**
     * FreightSheetID and FreightEvidence follow FreightCompany in the parcel as a consecutive
     * group.
     */
    private String FreightSheetID;
    private String FreightEvidence;
    private String SheetDate;
    private String Remark;
    /**
     * The two sync user/date pairs, first for the customer and then for the supplier, are parceled
     * as four consecutive strings.
     */
    private String CustSyncUserName;
    private String CustSyncDate;
    private String SuppSyncUserName;
    private String SuppSyncDate;

    /**
     * CreateByUserID is a different field from CreatedBy. Each has its own getter and its own
     * place in the parcel, and no code copies one into the other.
     */
    private String CreateByUserID;


    /** 客户企业名称 */
    private String CustEntName;
    /** 客户分支机构 */
    private String CustBranchID;
    /** 客户分支机构名称 */
    private String CustBranchName;
    /** 供应商PN码是否匹配:0=不匹配,大于0时的数字表示pn码匹配的数量.  */
    private int PnCustomerBranchCount;



    /** 供应商门店名称   */
    private String SuppExBaseName;
    /** 单据类型名称   */
    private String OrderDtbTypeName;
    /** 卖家（制单人）名字 */
    private String SuppUserName;
    /** 卖家（制单人）企业名字 */
    private String SuppEntName;
    /** 单据状态名称   */
    private String DtbStatusName;
    /** 客户名字   */
    private String CustUserName;
    /**
     * EntID, EntName and EntCode are separate fields. EntCode is parceled among the trailing
     * values and not next to EntID and EntName.
     */
    private String EntID;
    /** 企业识别名称 */
    private String EntName;
    /** 企业编号 */
    private String EntCode;


    /** 单据类型名称:判断该单据是否已经被签阅"已收"代替"发货"，"已退"代替"退货"  */
    private String DtbTypeName;
    /** 类型颜色   */
    private String DtbTypeTypeColor;
    /** 0=销售订单,1=采购单据 */
    private String ClassID;
    /** 出库单状态   */
    private int IsStockOut;
    /**
     * SuppExDateCount is kept as text and parceled directly after IsStockOut.
     */
    private String SuppExDateCount;
    /** 客户接收仓库名称   */
    private String CustImBaseName;
    /** 卖家（制单人）部门名称   */
    private String SuppDepName;
    /** 卖家（制单人）单据仓库代码   */
    private String SuppExBaseCode;
    /** 订单类型代码   */
    private String OrderDtbTypeCode;
    /**
     * CustLogoImg is a String reference and is written between OrderDtbTypeCode and DeliveryDate.
     */
    private String CustLogoImg;
    /** 交货日期   */
    private String DeliveryDate;
    /** 客户部门名称  */
    private String CustDepName;
    /** 客户接收仓库代码 */
    private String CustImBaseCode;
    /** 结算方式   */
    private String Settlement;
    /** 结算方式名称  */
    private String SettlementName;
    /** 结算日期   */
    private String SettleDate;
    /**
     * SettlePeriod, LinkEntID and SuppDepCode are parceled consecutively after SettleDate.
     */
    private String SettlePeriod;
    private String LinkEntID;
    private String SuppDepCode;
    /** 卖家（制单人）代码   */
    private String SuppUserCode;
    /** 客户代码   */
    private String CustUserCode;
    /** 制单人代码   */
    private String SuppExUserCode;
    /**
     * CustID is a separate field from CustEntID and CustUserID, with no code tying their values
     * together.
     */
    private String CustID;
    private String OrderSheetCode;
    /** 修改日期   */
    private String ModifyDate;
    /**
     * CreatedBy is distinct from CreateByUserID and CreatedByDepName, and each is stored and
     * parceled on its own.
     */
    private String CreatedBy;
    /** 付款类型   */
    private String Payment;
    /** 客户欠款余额   */
    private String CustBalAmo;
    /** 默认价格   */
    private int DefPriceID;
    /** 默认价格名称   */
    private String DefPriceName;
    /** 单据类别ID   */
    private String SysDtbTypeID;
    /** 是否开发票  */
    private int IsInvoiceOn;
    /** 供应商代码 	 */
    private String SuppBaseCode;
    /** 是否允许赊销 	 */
    private String IsAllowCredit;
    /**
     * PayTypeID is not consulted by isSellOnCredit, which looks only at Payment.
     */
    private String PayTypeID;
    /** 付款方式名称 */
    private String PayTypeName;
    /** 付款方式代码 */
    private String PayTypeCode;
    /** 单据类型名称 */
    private String SysDtbTypeName;
    /**  已收款金额 */
    private String RecAccAmo;
    /** 供应商ID */
    private String SuppID;
    /** 客户接收仓库名称 */
    private String CustBaseName;
    /** 卖家（制单人）欠款余额 */
    private String SuppBalAmo;
    /** CustImBaseID */
    private String CustBaseID;
    /** 客户部门代码 */
    private String CustDepCode;
    /**
     * SuppLogoImg is parceled between CustDepCode and CustBaseCode.
     */
    private String SuppLogoImg;
    /** CustImBaseCode */
    private String CustBaseCode;
    /** 已付款金额  */
    private String PayAccAmo;
    /** 创建人部门名称  */
    private String CreatedByDepName;
    /**
     * GoodsCoverImg and Unit are written one after the other right before CreatedDate.
     */
    private String GoodsCoverImg;
    private String Unit;
    /** 单据日期 **/
    private String CreatedDate;
    /** 填充发货主表ID（本地无法获取要填充的ID） */
    private String FillSheetID;
    /**
     * Leaves the invoice out of the LiteOrm table. The value is still carried through the parcel,
     * so it survives passing between components but not a save-and-reload.
     */
    @Ignore
    private Invoice invoice;
    /** 填充发货单据单据编码 */
    private String FillSheetCode;


    /** 多出运费 */
    protected String AdjAmo;
    /** 客户GPS经度 */
    private String CustGPS_Lng;
    /** 客户GPS纬度 */
    private String CustGPS_Lat;

    /** 供应商GPS经度 */
    private String SuppGPS_Lng;
    /** 供应商GPS纬度 */
    private String SuppGPS_Lat;

    /** 打印次数 */
    private int PrintTimes;

    /** 等待收货，收货，已收货（等待签收，已签收 现在是退货方关心的字段） */
    private Integer SignStatus;
    /** 等待收货，收货，已收货（等待签收，已签收 现在是退货方关心的字段） */
    private String SignStatusName;
    /** 签收文件 */
    private String SignPdfFile;
    /** 签收文件截图 */
    private String SignImgFile;
    /** 签收日期 */
    private String SignDate;
    /** 签收人ID */
    private String SignUserID;
    /** 签收人人名 */
    private String SignUserName;
    /** 驳回内容 */
    private String Describe;

    /** 客户与商品价格联立成的默认价格id */
    private int CustDefPriceID;
    /** 客户与商品折扣联立成的默认折扣 */
    private float CustDiscount;

    /** 买卖单据类型 */
    private String OrderType;

    /** 待上架金额 */
    @Ignore
    private String WaitImAmo;
    /** 原始订单下单金额 */
    @Ignore
    private String OrderAmo;

    //当类别字段改变时候去修改这里
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        /**订单确认*/
        int CONFIRM = 0;
        /**待审核*/
        int WAIT_AUDIT = 1;
        /**待收货*/
        int WAIT_REC = 2;
        /**已完成*/
        int COMPLETED = 3;
        /**已关闭*/
        int CLOSED = 4;
    }

    /**
     * 单据状态：  0=订单确认，1=待审核，2=待收货，3=已完成，4=已关闭
     */
    public static final String DTB_STATUS_FINISH_VALUE = "3";
}
