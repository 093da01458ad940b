/*
 * One city's name and district list, exposed through plain getters and setters; the list is stored
 * as given, not copied.
 */
package com.ellalin.android.widget.picker.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A city and its districts.
 */
public class CityModel {
    private String name;
    /**
     * Starts empty, but either constructor or setter can make it null; CityPicker treats null as
     * empty.
     */
    private List<DistrictModel> districtList = new ArrayList<>();

    public CityModel() {
    }

    public CityModel(String name, List<DistrictModel> districtList) {
        this.name = name;
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
