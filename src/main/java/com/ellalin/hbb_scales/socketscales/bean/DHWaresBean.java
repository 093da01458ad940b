/*
 * Plain holder for one ware's data as eight string fields, all set by the constructor and each
 * changeable through its setter. No field is parsed or checked, so price and expiration date stay
 * in whatever text form the caller supplies. toString prints every field with its name, for
 * logging.
 */
package com.ellalin.hbb_scales.socketscales.bean;

public class DHWaresBean {
    private String waresPluId;
    private String waresName;
    private String waresCode;
    private String waresPrice;
    private String expirationDate;
    private String waresStoreId;
    private String waresSecondName;
    private String waresThirdName;


    /**
     * Takes eight strings in field order; since every argument is a String, passing two of them in
     * swapped order still compiles, so callers must keep the order.
     */
    public DHWaresBean(String waresPluId, String waresName, String waresCode, String waresPrice, String expirationDate, String waresStoreId, String waresSecondName, String waresThirdName) {
        this.waresPluId = waresPluId;
        this.waresName = waresName;
        this.waresCode = waresCode;
        this.waresPrice = waresPrice;
        this.expirationDate = expirationDate;
        this.waresStoreId = waresStoreId;
        this.waresSecondName = waresSecondName;
        this.waresThirdName = waresThirdName;
    }

    public String getWaresPluId() {
        return waresPluId;
    }

    public void setWaresPluId(String waresPluId) {
        this.waresPluId = waresPluId;
    }

    public String getWaresName() {
        return waresName;
    }

    public void setWaresName(String waresName) {
        this.waresName = waresName;
    }

    public String getWaresCode() {
        return waresCode;
    }

    public void setWaresCode(String waresCode) {
        this.waresCode = waresCode;
    }

    /**
     * The price is text, so no number format or rounding is applied here.
     */
    public String getWaresPrice() {
        return waresPrice;
    }

    public void setWaresPrice(String waresPrice) {
        this.waresPrice = waresPrice;
    }

    /**
     * Stored exactly as given; no date format is checked.
     */
    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getWaresStoreId() {
        return waresStoreId;
    }

    public void setWaresStoreId(String waresStoreId) {
        this.waresStoreId = waresStoreId;
    }

    public String getWaresSecondName() {
        return waresSecondName;
    }

    public void setWaresSecondName(String waresSecondName) {
        this.waresSecondName = waresSecondName;
    }

    public String getWaresThirdName() {
        return waresThirdName;
    }

    public void setWaresThirdName(String waresThirdName) {
        this.waresThirdName = waresThirdName;
    }

    /**
     * Lists all eight fields with their names; the output starts with WaresBean rather than the
     * class name.
     */
    @Override
    public String toString() {
        return "WaresBean{" +
                "waresPluId='" + waresPluId + '\'' +
                ", waresName='" + waresName + '\'' +
                ", waresCode='" + waresCode + '\'' +
                ", waresPrice='" + waresPrice + '\'' +
                ", expirationDate='" + expirationDate + '\'' +
                ", waresStoreId='" + waresStoreId + '\'' +
                ", waresSecondName='" + waresSecondName + '\'' +
                ", waresThirdName='" + waresThirdName + '\'' +
                '}';
    }
}
