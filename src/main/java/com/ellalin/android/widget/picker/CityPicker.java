/*
 * Keeps the province list and three wheels in step: a selection on one wheel refills every wheel
 * to its right from the chosen model and selects the given index there, cascading from
 * onProvinceSelected to onCitySelected to onDistrictSelected. The public name fields are written
 * at each step and set to empty strings when a lower wheel has no entries. setAreas looks names up
 * as indexes and enters the same cascade, falling back to index 0.
 */
package com.ellalin.android.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ellalin.android.widget.datepicker.LoopView;
import com.ellalin.android.widget.picker.bean.CityModel;
import com.ellalin.android.widget.picker.bean.DistrictModel;
import com.ellalin.android.widget.picker.bean.ProvinceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Three wheels side by side: province, city and district. Turning one resets the wheels right of
 * it to their first entry. The names on the centre lines are kept in mCurrent*Name.
 */
public class CityPicker extends LinearLayout {
    /**
     * Null until the first selection or clear writes them.
     */
    public String mCurrentProvinceName;
    public String mCurrentCityName;
    public String mCurrentDistrictName;

    private final LoopView mProvinceView;
    private final LoopView mCityView;
    private final LoopView mDistrictView;
    private List<ProvinceModel> mProvinces = new ArrayList<>();

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mProvinceView = addWheel(context);
        mCityView = addWheel(context);
        mDistrictView = addWheel(context);
        // Turning a wheel by hand resets the wheels to its right to index 0.
        mProvinceView.setListener(index -> onProvinceSelected(index, 0, 0));
        mCityView.setListener(index -> onCitySelected(index, 0));
        mDistrictView.setListener(this::onDistrictSelected);
    }

    private LoopView addWheel(Context context) {
        LoopView wheel = new LoopView(context);
        wheel.setIsLoop(false);
        // Weight 1 with zero width splits the row evenly among the three wheels.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Fills the wheels; the areas set by setAreas, or the first of each, are selected.
     */
    public void setUpData(List<ProvinceModel> provinces) {
        // Names are cleared only when a non-empty list is replaced by an empty one, so a reload
        // with data keeps the previous names and setAreas below reselects them where they still
        // exist.
        if (!mProvinces.isEmpty() && (provinces == null || provinces.isEmpty())) {
            mCurrentProvinceName = "";
            mCurrentCityName = "";
            mCurrentDistrictName = "";
        }
        // The list is kept, not copied, so later changes to it are visible here.
        mProvinces = provinces == null ? new ArrayList<>() : provinces;
        List<String> names = new ArrayList<>();
        for (ProvinceModel province : mProvinces) {
            names.add(province.getName());
        }
        mProvinceView.setItems(names);
        setAreas(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName);
    }

    /**
     * Selects the named areas; a name not found selects the first entry of its wheel.
     */
    public void setAreas(String province, String city, String district) {
        mCurrentProvinceName = province;
        mCurrentCityName = city;
        mCurrentDistrictName = district;
        // With no provinces only the city and district wheels are emptied; the names just stored
        // are kept.
        if (mProvinces.isEmpty()) {
            mCityView.setItems(Collections.emptyList());
            mDistrictView.setItems(Collections.emptyList());
            return;
        }
        int p = indexOfProvince(province);
        ProvinceModel model = mProvinces.get(p);
        int c = indexOfCity(cities(model), city);
        // When the province has no cities, c is 0 and the size is 0, so d falls back to 0 without
        // reading a city.
        int d = c < cities(model).size() ? indexOfDistrict(districts(cities(model).get(c)), district) : 0;
        // Example: setAreas("P", "Q", "R") with P and Q found but R not among Q's districts
        // selects P, Q and Q's first district.
        onProvinceSelected(p, c, d);
    }

    private void onProvinceSelected(int index, int cityIndex, int districtIndex) {
        // An out-of-range index changes nothing, leaving wheels and names as they were.
        if (index < 0 || index >= mProvinces.size()) {
            return;
        }
        mProvinceView.setCurrentPosition(index);
        ProvinceModel province = mProvinces.get(index);
        mCurrentProvinceName = province.getName();
        List<String> names = new ArrayList<>();
        for (CityModel city : cities(province)) {
            names.add(city.getName());
        }
        mCityView.setItems(names);
        if (names.isEmpty()) {
            mCurrentCityName = "";
            mDistrictView.setItems(Collections.emptyList());
            mCurrentDistrictName = "";
            return;
        }
        onCitySelected(cityIndex, districtIndex);
    }

    private void onCitySelected(int index, int districtIndex) {
        // The province comes from the province wheel rather than a parameter, so
        // onProvinceSelected positions that wheel before calling here.
        List<CityModel> cities = cities(mProvinces.get(mProvinceView.getSelectedItem()));
        if (index < 0 || index >= cities.size()) {
            return;
        }
        mCityView.setCurrentPosition(index);
        CityModel city = cities.get(index);
        mCurrentCityName = city.getName();
        List<String> names = new ArrayList<>();
        for (DistrictModel district : districts(city)) {
            names.add(district.getName());
        }
        mDistrictView.setItems(names);
        if (names.isEmpty()) {
            mCurrentDistrictName = "";
            return;
        }
        onDistrictSelected(districtIndex);
    }

    private void onDistrictSelected(int index) {
        List<CityModel> cities = cities(mProvinces.get(mProvinceView.getSelectedItem()));
        // Guards the city lookup below, since a province with no cities has no city to read
        // districts from.
        if (cities.isEmpty()) {
            return;
        }
        List<DistrictModel> districts = districts(cities.get(mCityView.getSelectedItem()));
        if (index < 0 || index >= districts.size()) {
            return;
        }
        mDistrictView.setCurrentPosition(index);
        mCurrentDistrictName = districts.get(index).getName();
    }

    private static List<CityModel> cities(ProvinceModel province) {
        // A null list is treated as empty, so callers need no null checks.
        return province.getCityList() == null ? Collections.emptyList() : province.getCityList();
    }

    private static List<DistrictModel> districts(CityModel city) {
        return city.getDistrictList() == null ? Collections.emptyList() : city.getDistrictList();
    }

    private int indexOfProvince(String name) {
        for (int i = 0; i < mProvinces.size(); i++) {
            if (mProvinces.get(i).getName() != null && mProvinces.get(i).getName().equals(name)) {
                return i;
            }
        }
        // A name not found, including a null name, falls back to the first entry.
        return 0;
    }

    private static int indexOfCity(List<CityModel> cities, String name) {
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getName() != null && cities.get(i).getName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private static int indexOfDistrict(List<DistrictModel> districts, String name) {
        for (int i = 0; i < districts.size(); i++) {
            if (districts.get(i).getName() != null && districts.get(i).getName().equals(name)) {
                return i;
            }
        }
        return 0;
    }
}
