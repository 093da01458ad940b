/*
 * Holds one goods SKU line as strings stored through the litesuits ORM, plus two spec objects
 * parsed from SkuItems. Quantities and prices stay as text; isQuaEmpty parses the three quantity
 * fields with BigDecimal to decide whether any is positive. The spec getters reparse SkuItems on
 * every call, so Spec1 and Spec2 follow the latest SkuItems rather than whatever was last set.
 * getUniqueKey and getSkuName combine the two specs into a lookup key and a display name, the
 * latter driven by the attribute count of the owning BaseGoods.
 */
package com.ellalin.desktop.bean.goods;

import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.desktop.R;
import com.litesuits.orm.db.annotation.Collate;
import com.litesuits.orm.db.annotation.Ignore;

import java.math.BigDecimal;

public class BaseSku {
    public static final int MAX_SUBMIT_COUNT = 500;//单次提交最大数量
    public static final String STATUS_DISABLE = "0";//状态：0-禁用
    public static final String STATUS_ENABLE = "1";//状态：1-正常

    protected String SheetID;//单号
    protected String EntID;
    protected String SkuColorID;
    protected String SkuSizeID;
    /**
     * Qua, PQua and MQua start as empty strings rather than null; isQuaEmpty reads an empty or
     * null value as zero, so a fresh object counts as having no quantity.
     */
    protected String Qua = "";//数量
    protected String BalQua;//库存
    @Ignore
    protected SpecTypeValue Spec1;
    @Ignore
    protected SpecTypeValue Spec2;

    protected String GoodsID;
    /**
     * NOCASE collation makes SQLite compare this column case-insensitively, so database queries on
     * it match codes regardless of letter case.
     */
    @Collate("NOCASE")
    protected String GoodsCode;
    protected String GoodsName;
    protected String GoodsCoverImg;
    protected String Price;
    protected String Amo;
    @Collate("NOCASE")
    protected String SkuCode;
    /**
     * Format, as parsed below: entries separated by ";", each entry three parts separated by the
     * full-width comma "，" (attribute ID, option ID, value); the first entry feeds Spec1, the
     * second Spec2.
     */
    protected String SkuItems;
    protected String SkuName;
    protected int sortBy;//排序
    @Collate("NOCASE")
    protected String PCode;//防条形码
    protected String PQua = "";
    protected String MQua = "";
    protected String PUnitPrice;
    protected String SalesPrice;
    protected String SalesAmo;
    protected String DisAmo;
    protected String Pref;
    protected String Ref = "1";
    protected String PosPrice;
    protected String Status;

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetID) {
        SheetID = sheetID;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getSkuColorID() {
        return SkuColorID;
    }

    public void setSkuColorID(String skuColorID) {
        SkuColorID = skuColorID;
    }

    public String getSkuSizeID() {
        return SkuSizeID;
    }

    public void setSkuSizeID(String skuSizeID) {
        SkuSizeID = skuSizeID;
    }

    public String getBalQua() {
        return BalQua;
    }

    public void setBalQua(String balQua) {
        BalQua = balQua;
    }

    public String getQua() {
        return Qua;
    }

    public void setQua(String qua) {
        Qua = qua;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getGoodsCode() {
        return GoodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        GoodsCode = goodsCode;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getGoodsCoverImg() {
        return GoodsCoverImg;
    }

    public void setGoodsCoverImg(String goodsCoverImg) {
        GoodsCoverImg = goodsCoverImg;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getAmo() {
        return Amo;
    }

    public void setAmo(String amo) {
        Amo = amo;
    }

    public String getSkuCode() {
        return SkuCode;
    }

    public void setSkuCode(String skuCode) {
        SkuCode = skuCode;
    }

    public String getSkuItems() {
        return SkuItems;
    }

    public void setSkuItems(String skuItems) {
        SkuItems = skuItems;
    }

    public String getSkuName() {
        return SkuName;
    }

    public void setSkuName(String skuName) {
        SkuName = skuName;
    }

    public int getSortBy() {
        return sortBy;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public String getPCode() {
        return PCode;
    }

    public void setPCode(String PCode) {
        this.PCode = PCode;
    }

    public String getPQua() {
        return PQua;
    }

    public void setPQua(String PQua) {
        this.PQua = PQua;
    }

    public String getMQua() {
        return MQua;
    }

    public void setMQua(String MQua) {
        this.MQua = MQua;
    }

    public String getPUnitPrice() {
        return PUnitPrice;
    }

    public void setPUnitPrice(String PUnitPrice) {
        this.PUnitPrice = PUnitPrice;
    }

    public String getSalesPrice() {
        return SalesPrice;
    }

    public void setSalesPrice(String salesPrice) {
        SalesPrice = salesPrice;
    }

    public String getSalesAmo() {
        return SalesAmo;
    }

    public void setSalesAmo(String salesAmo) {
        SalesAmo = salesAmo;
    }

    public String getDisAmo() {
        return DisAmo;
    }

    public void setDisAmo(String disAmo) {
        DisAmo = disAmo;
    }

    public String getPref() {
        return Pref;
    }

    public void setPref(String pref) {
        Pref = pref;
    }

    public String getRef() {
        return Ref;
    }

    public void setRef(String ref) {
        Ref = ref;
    }

    public String getPosPrice() {
        return PosPrice;
    }

    public void setPosPrice(String posPrice) {
        PosPrice = posPrice;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /** 将skuItems字段转换成规格属性Spec1、Spec2 */
    public void skuItems2Option() {
        // Null or empty SkuItems leaves Spec1 and Spec2 untouched.
        if (SkuItems == null || SkuItems.length() == 0) return;
        String[] items = SkuItems.split(";");
        for (int i = 0; i < items.length; i++) {
            // The split is on the full-width comma "，", not the ASCII ",", so an entry written
            // with ASCII commas yields one part and is skipped by the length check. Example:
            // "a1，o1，Red;a2，o2，L" gives Spec1 (a1, o1, Red) and Spec2 (a2, o2, L); entries after
            // the second are ignored.
            String[] attrOptBox = items[i].split("，");
            // An entry without exactly three parts does not clear the matching spec; the previous
            // Spec1 or Spec2 object stays in place.
            if (i == 0 && attrOptBox.length == 3) {
                Spec1 = new SpecTypeValue();
                Spec1.setAttributeID(attrOptBox[0]);
                Spec1.setOptionID(attrOptBox[1]);
                Spec1.setValue(attrOptBox[2]);
            } else if (i == 1 && attrOptBox.length == 3) {
                Spec2 = new SpecTypeValue();
                Spec2.setAttributeID(attrOptBox[0]);
                Spec2.setOptionID(attrOptBox[1]);
                Spec2.setValue(attrOptBox[2]);
            }
        }
    }

    /**
     * Reparses SkuItems on every call and replaces Spec1 with a new object whenever the first
     * entry has three parts, so a value passed to setSpec1 only survives while SkuItems is null,
     * empty or has a malformed first entry.
     */
    public SpecTypeValue getSpec1() {
        //sku项目（SkuItems）有新值更新
        if (SkuItems != null && SkuItems.length() > 0) {
            String[] items = SkuItems.split(";");
            for (int i = 0; i < items.length; i++) {
                String[] attrOptBox = items[i].split("，");
                if (i == 0 && attrOptBox.length == 3) {
                    Spec1 = new SpecTypeValue();
                    Spec1.setAttributeID(attrOptBox[0]);
                    Spec1.setOptionID(attrOptBox[1]);
                    Spec1.setValue(attrOptBox[2]);
                }
            }
        }
        return Spec1;
    }

    public void setSpec1(SpecTypeValue spec1) {
        Spec1 = spec1;
    }

    /**
     * Same rule as getSpec1 applied to the second SkuItems entry, so a value passed to setSpec2 is
     * replaced whenever that entry has three parts.
     */
    public SpecTypeValue getSpec2() {
        //sku项目（SkuItems）有新值更新
        if (SkuItems != null && SkuItems.length() > 0) {
            String[] items = SkuItems.split(";");
            for (int i = 0; i < items.length; i++) {
                String[] attrOptBox = items[i].split("，");
                if (i == 1 && attrOptBox.length == 3) {
                    Spec2 = new SpecTypeValue();
                    Spec2.setAttributeID(attrOptBox[0]);
                    Spec2.setOptionID(attrOptBox[1]);
                    Spec2.setValue(attrOptBox[2]);
                }
            }
        }
        return Spec2;
    }

    public void setSpec2(SpecTypeValue spec2) {
        Spec2 = spec2;
    }

    /**
     * Exact, case-sensitive match against PCode; a null code returns false even when PCode is also
     * null, and "ab" does not match "AB" here although database queries on the NOCASE column
     * would.
     */
    public boolean isPCode(String code) {
        return code != null ? code.equals(PCode) : false;
    }

    /** 返回由两个规格的属性ID与选项ID拼接成的唯一key */
    public static String getUniqueKey(SpecTypeValue spec1, SpecTypeValue spec2) {
        // Attribute and option IDs of both specs are appended with no separator, skipping null
        // specs or IDs; e.g. spec1 (A, 1) and spec2 (B, 2) give "A1B2", and two null specs give an
        // empty string.
        StringBuilder specBuilder = new StringBuilder();
        if (spec1 != null) {
            if (spec1.getAttributeID() != null) {
                specBuilder.append(spec1.getAttributeID());
            }
            if (spec1.getOptionID() != null) {
                specBuilder.append(spec1.getOptionID());
            }
        }
        if (spec2 != null) {
            if (spec2.getAttributeID() != null) {
                specBuilder.append(spec2.getAttributeID());
            }
            if (spec2.getOptionID() != null) {
                specBuilder.append(spec2.getOptionID());
            }
        }
        return specBuilder.toString();
    }

    /** 是否数量选项皆不大于零 */
    public boolean isQuaEmpty() {
        // Each of MQua, PQua and Qua is read as zero when null or empty; any other non-numeric
        // text makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal mQua = new BigDecimal(0);
        if (getMQua() != null && getMQua().length() > 0) {
            mQua = new BigDecimal(getMQua());
        }
        BigDecimal pQua = new BigDecimal(0);
        if (getPQua() != null && getPQua().length() > 0) {
            pQua = new BigDecimal(getPQua());
        }
        BigDecimal qua = new BigDecimal(0);
        if (getQua() != null && getQua().length() > 0) {
            qua = new BigDecimal(getQua());
        }
        // Any one positive quantity makes the result false; e.g. MQua "0", PQua "" and Qua "-1"
        // give true, while Qua "0.5" alone gives false.
        if (mQua.compareTo(BigDecimal.ZERO) > 0 || pQua.compareTo(BigDecimal.ZERO) > 0 || qua.compareTo(BigDecimal.ZERO) > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the display name from the spec values according to the count goods.getSkus() returns;
     * the spec getters reparse SkuItems first, so the name reflects the current SkuItems.
     */
    public static String getSkuName(BaseGoods goods, BaseSku sku) {
        // The localized fallback is fetched before the switch, even when the count is 0, 1 or 2
        // and it goes unused.
        String unknown = LanguageUtils.getString(R.string.goods_unknown_specifications);
        switch (goods.getSkus()) {
            // 无属性
            case 0:
                return "";
            // 单属性
            case 1:
                return sku.getSpec1() != null ? sku.getSpec1().getValue() : "";
            // 双属性
            case 2:
                String name = sku.getSpec1() != null ? sku.getSpec1().getValue() : "";
                String value = sku.getSpec2() != null ? sku.getSpec2().getValue() : "";
                // Joined with an ASCII comma; a missing spec contributes an empty string, so only
                // Spec1 "Red" gives "Red," and neither spec gives ",".
                return name + "," + value;

            // 不在范围内的默认属性值都为未知
            default:
                return unknown;
        }
    }
}
