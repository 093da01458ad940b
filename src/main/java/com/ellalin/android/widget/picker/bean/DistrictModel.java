/*
 * One district's name and zipcode as plain fields, each null until a constructor or setter fills
 * it; CityPicker shows only the name.
 */
package com.ellalin.android.widget.picker.bean;

/**
 * A district (county) and its postcode.
 */
public class DistrictModel {
    private String name;
    private String zipcode;

    public DistrictModel() {
    }

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
