/*
 * Enterprise system parameter record, mapped to the "SysParams" table through LiteOrm and passable
 * as a Parcelable, with static helpers that load and save parameter sets through SysParamsDao. An
 * instance reads its string value according to ParmValueType: a boolean is true only for "1", and
 * an int is parsed. ParmOption, or ParmValue itself, can be parsed as a JSON list of Item, and one
 * entry is found by Item equality. getByEntID and listToMap key a list by ParmID, and the static
 * save replaces an enterprise's rows by deleting them and then inserting the new list.
 */
package com.ellalin.desktop.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.arouter.utils.TextUtils;
import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.dao.SysParamsDao;
import com.ellalin.desktop.enumconstants.PrimitiveTypes;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Table("SysParams")
public class SysParams implements Parcelable {

    /**
     * Assigned by auto-increment in the database; 0 on a new instance.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long ID;
    /**
     * 企业ID
     */
    private String EntID;
    /**
     * 参数ID
     */
    private String ParmID;
    /**
     * 参数分类ID
     */
    private String ParmClassID;
    /**
     * 参数名称
     */
    private String ParmName;
    /**
     * 参数值
     */
    private String ParmValue="0";

    /**
     * 参数值类型
     */
    private String ParmValueType;
    /**
     * 参数值最小长度
     */
    private String ParmValueMinLength;
    /**
     * 参数值最大长度
     */
    private String ParmValueMaxLength;
    /**
     * 描述
     */
    private String Describe;
    /**
     * 可选参数值
     */
    private String ParmOption;

    /**
     * 是否显示
     */
    private boolean IsShow;


    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getParmID() {
        return ParmID;
    }

    public void setParmID(String parmID) {
        ParmID = parmID;
    }

    public String getParmClassID() {
        return ParmClassID;
    }

    public void setParmClassID(String parmClassID) {
        ParmClassID = parmClassID;
    }

    public String getParmName() {
        return ParmName;
    }

    public void setParmName(String parmName) {
        ParmName = parmName;
    }


    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    /**
     * Replaces full-width commas with ASCII commas on every read, leaving the stored field as it
     * is. It throws NullPointerException if ParmValue was set to null. value2Boolean and value2Int
     * read the raw field instead.
     */
    public String getParmValue() {
        return ParmValue.replace("，",",");
    }

    public void setParmValue(String parmValue) {
        ParmValue = parmValue;
    }



    /**
     * True only when the type is the BOOLEAN type string and the raw value is exactly "1"; a value
     * such as "true", or any other type, gives false.
     */
    public boolean value2Boolean() {
        if(PrimitiveTypes.BOOLEAN.getType().equals(ParmValueType)){
            return "1".equals(ParmValue);
        }
        return false;
    }


    /**
     * Parses only when the type is the INT type string and returns 0 otherwise; under the INT
     * type, a non-numeric or null value throws NumberFormatException.
     */
    public int value2Int() {
        if(PrimitiveTypes.INT.getType().equals(ParmValueType)){
            return Integer.parseInt(ParmValue);
        }
        return 0;
    }
    public String getParmValueType() {
        return ParmValueType;
    }

    public void setParmValueType(String parmValueType) {
        ParmValueType = parmValueType;
    }

    public String getParmValueMinLength() {
        return ParmValueMinLength;
    }

    public void setParmValueMinLength(String parmValueMinLength) {
        ParmValueMinLength = parmValueMinLength;
    }

    public String getParmValueMaxLength() {
        return ParmValueMaxLength;
    }

    public void setParmValueMaxLength(String parmValueMaxLength) {
        ParmValueMaxLength = parmValueMaxLength;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getParmOption() {
        return ParmOption;
    }

    public void setParmOption(String parmOption) {
        ParmOption = parmOption;
    }

    /**
     * 解析可选参数值
     */
    public List<Item<Object>> parseParmOption(){
        List<Item<Object>> list = null;
        String parXML = getParmOption();

        if (!TextUtils.isEmpty(parXML)) {
            list = GsonUtils.fromJson(parXML, new TypeToken<ArrayList<Item>>() {
            }.getType());
        }

        if(list==null){
            list =new ArrayList<>();
        }

        return list;

    }
    /**
     * 解析并且获得参数值项目（根据值）
     */
    public Item getParamOptionByID(){
        // Builds a probe Item from the comma-normalized value and returns the option equal to it,
        // so the match follows Item's equality. It returns null when nothing matches, including
        // when the option list is empty.
        List<Item<Object>> list = parseParmOption();
        int index=list.indexOf(new Item<>(getParmValue()));
        return index<0?null:list.get(index);
    }

    /**
     * Treats ParmValue itself as a JSON list of Item and returns the entry equal to a probe built
     * from value, or null if there is none.
     */
    public Item getConfigParamValue(String value){
        List<Item> list = parseConfigParamValue();
        int index=list.indexOf(new Item<>(value));
        return index<0?null:list.get(index);
    }
    /**
     * Uses the same empty-list fallback as parseParmOption, but parses the comma-normalized
     * ParmValue, so a value like "0", which is not a list, cannot yield entries.
     */
    private List<Item> parseConfigParamValue(){
        List<Item> list = null;
        String parXML=getParmValue();
        if (!TextUtils.isEmpty(parXML)) {
            list = GsonUtils.fromJson(parXML, new TypeToken<List<Item>>() {
            }.getType());
        }

        if(list==null){
            list =new ArrayList<>();
        }
        return list;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reads in the Parcel constructor exactly.
        dest.writeString(this.EntID);
        dest.writeString(this.ParmID);
        dest.writeString(this.ParmClassID);
        dest.writeString(this.ParmName);
        dest.writeString(this.ParmValue);
        dest.writeString(this.ParmValueType);
        dest.writeString(this.ParmValueMinLength);
        dest.writeString(this.ParmValueMaxLength);
        dest.writeString(this.Describe);
        dest.writeString(this.ParmOption);
    }

    public SysParams() {
    }

    /**
     * ParmValue takes whatever was written, so the "0" default is replaced, with null if null was
     * written.
     */
    protected SysParams(Parcel in) {
        this.EntID = in.readString();
        this.ParmID = in.readString();
        this.ParmClassID = in.readString();
        this.ParmName = in.readString();
        this.ParmValue = in.readString();
        this.ParmValueType = in.readString();
        this.ParmValueMinLength = in.readString();
        this.ParmValueMaxLength = in.readString();
        this.Describe = in.readString();
        this.ParmOption = in.readString();
    }

    public static final Creator<SysParams> CREATOR = new Creator<SysParams>() {
        @Override
        public SysParams createFromParcel(Parcel source) {
            return new SysParams(source);
        }

        @Override
        public SysParams[] newArray(int size) {
            return new SysParams[size];
        }
    };


    /**
     * 参数列表转Map
     */
    public static HashMap<String, SysParams> listToMap(List<SysParams> list) {
        // A null list gives an empty map. When entries share a ParmID, the last one in list order
        // wins, and a null ParmID becomes the HashMap's null key.
        HashMap<String, SysParams> map = new HashMap<>();

        if (list != null) {
            for (SysParams sysParams : list) {
                map.put(sysParams.getParmID(), sysParams);
            }
        }
        return map;
    }
    /**
     * 获取系统参数表
     */
    public static HashMap<String, SysParams> getByEntID(String entId) {
        // Queries the DAO for that enterprise and keys the rows by ParmID through listToMap.
        List<SysParams> list = new SysParamsDao().getByEntID(entId);
        return listToMap(list);
    }
    /**
     * 保存企业系统参数（先删除该企业已有的参数）
     * @return 是否保存成功
     */
    public static boolean save(String entid,List<SysParams> sysParamses){
        // Deletes only when the count shows existing rows, then inserts. Because &&
        // short-circuits, a failed delete skips the insert and returns false. Example: with a
        // count of 5 the rows are deleted and the new list is inserted, and with a count of 0 it
        // only inserts.
        SysParamsDao sysParamsDao = new SysParamsDao();

        long count = sysParamsDao.getCount(entid);

        if(count>0){
            return  sysParamsDao.deleteByEntID(entid)
                    &&  sysParamsDao.insert(sysParamses);
        }else{
            return   sysParamsDao.insert(sysParamses);

        }

    }

    /**
     * 获取系统参数表
     */
    public static List<SysParams> getEntSysParams(){
     // Returns the DAO's list as it is, without the ParmID map that getByEntID builds.
     return  new SysParamsDao().queryAll();
    }

    /**
     * Saves this single instance through the DAO's update, unlike the static save, which deletes
     * and inserts a whole list.
     */
    public boolean save(){
      return   new SysParamsDao().update(this);
    }

    public boolean isShow() {
        return IsShow;
    }

    public void setShow(boolean show) {
        IsShow = show;
    }
}
