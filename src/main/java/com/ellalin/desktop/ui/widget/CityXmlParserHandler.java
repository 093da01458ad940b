/*
 * SAX callbacks build the region tree. Each province start creates a province and appends it to
 * the result list; a city start appends a new city to the latest province; a district start
 * appends a district to the latest city. The current province and city are remembered across
 * calls, so the nesting in the file decides where each element lands.
 */
package com.ellalin.desktop.ui.widget;

import com.ellalin.android.widget.picker.bean.CityModel;
import com.ellalin.android.widget.picker.bean.DistrictModel;
import com.ellalin.android.widget.picker.bean.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据解析: reads the region file (province elements holding city elements holding district
 * elements, each with a "name" attribute, districts also a "zipcode") into provinces for the city
 * picker.
 */
public class CityXmlParserHandler extends DefaultHandler {

    private final List<ProvinceModel> mProvinceList = new ArrayList<>();
    private ProvinceModel mProvince;
    private CityModel mCity;

    /**
     * Returns the live list, which is filled as parsing goes, so read it after the parse ends.
     */
    public List<ProvinceModel> getDataList() {
        return mProvinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        switch (qName) {
            case "province":
                mProvince = new ProvinceModel(attributes.getValue("name"), new ArrayList<>());
                mProvinceList.add(mProvince);
                break;
            case "city":
                mCity = new CityModel(attributes.getValue("name"), new ArrayList<>());
                // A city met before any province, or a district before any city, is dropped rather
                // than throwing.
                if (mProvince != null) {
                    mProvince.getCityList().add(mCity);
                }
                break;
            case "district":
                if (mCity != null) {
                    mCity.getDistrictList().add(new DistrictModel(attributes.getValue("name"),
                            attributes.getValue("zipcode")));
                }
                break;
            default:
                break;
        }
    }
}
