/*
 * Plain holder for an address split into province, city, district and a detail line. Every field
 * starts null and is set separately through its setter, with no checks.
 */
package com.ellalin.android.common.location;

/**
 * 地址：省、市、区与详细地址
 */
public class LocationBean {
    private String province;
    private String city;
    private String district;
    private String mainAddress;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getMainAddress() {
        return mainAddress;
    }

    public void setMainAddress(String mainAddress) {
        this.mainAddress = mainAddress;
    }
}
