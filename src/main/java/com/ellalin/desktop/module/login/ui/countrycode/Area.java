/*
 * Holds one country or region entry for the code picker: an ID, two names, the dialling number, a
 * sort-letter group key and a pinyin string. It feeds the list row, the group-title decoration
 * through getTitle, and pinyin sorting through getKeyword and the sort-letter and pinyin
 * accessors.
 */
package com.ellalin.desktop.module.login.ui.countrycode;

import com.ellalin.android.widget.decoration.ITitleInterface;
import com.ellalin.desktop.utils.PinyinSortUtils;

public class Area implements ITitleInterface, PinyinSortUtils.KeywordSort {
    private String AreaID;
    private String AreaName;
    private String AreaCHSName;
    private String AreaNo;
    /**
     * Group key. getTitle returns it, and the adapter's section lookups read its first character.
     */
    private String AreaSortLetters;
    private String AreaPinyin;

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String areaID) {
        AreaID = areaID;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getAreaCHSName() {
        return AreaCHSName;
    }

    public void setAreaCHSName(String areaCHSName) {
        AreaCHSName = areaCHSName;
    }

    public String getAreaNo() {
        return AreaNo;
    }

    public void setAreaNo(String areaNo) {
        AreaNo = areaNo;
    }

    @Override
    public String getTitle() {
        return getSortLetters();
    }

    @Override
    public String getKeyword() {
        // Sorting is keyed on AreaCHSName, which is also the name the list row shows.
        return getAreaCHSName();
    }

    @Override
    public void setSortLetters(String sortLetters) {
        AreaSortLetters = sortLetters;
    }

    @Override
    public String getSortLetters() {
        return AreaSortLetters;
    }

    @Override
    public void setPinyin(String pinyin) {
        this.AreaPinyin = pinyin;
    }

    @Override
    public String getPinyin() {
        return AreaPinyin;
    }

    @Override
    public boolean isShowTitle() {
        // Every entry reports that its title should be shown, whatever its group.
        return true;
    }
}
