/*
 * One province's name and city list, exposed through plain getters and setters; the list is stored
 * as given, not copied.
 */
package com.ellalin.android.widget.picker.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A province and its cities.
 */
public class ProvinceModel {
    private String name;
    /**
     * Empty by default; a null passed in is read as empty by CityPicker.
     */
    private List<CityModel> cityList = new ArrayList<>();

    public ProvinceModel() {
    }

    public ProvinceModel(String name, List<CityModel> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
