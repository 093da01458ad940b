/*
 * Holds process-wide session state behind a lazily created singleton: the signed-in user, service
 * and environment settings, the scale sign, the device ID, and caches of system parameters per
 * enterprise, ERP settings per enterprise and print settings per sheet type. Several getters fill
 * their field on first use from the Remember key-value store or from the beans' own storage
 * lookups, and several setters persist what they are given. Many lookups key off the current
 * user's EntID or UserID, so that user decides which parameters and print settings come back.
 */
package com.ellalin.desktop;

import android.text.TextUtils;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.EnvVar;
import com.ellalin.android.componentlib.api.ApiParams;
import com.ellalin.android.componentlib.dataservice.ServiceParams;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.erp.ErpEnt;
import com.ellalin.desktop.bean.possal.ScaleBean;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.module.print.bean.PrintSet;
import com.ellalin.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalVariables {

    private static volatile GlobalVariables mInstance;// 声明成 volatile

    private static final String TAG = GlobalVariables.class.getSimpleName();
    private static final String BANK_SIGN = "YOUR_BANK_SIGN";

    private ScaleBean mPosSign;
    private HashMap<String, HashMap<String, SysParams>> mEntSysParamsList;
    private ServiceParams mServiceParams;
    private EnvVar mEnvVar;
    private User mUser;
    private String mDeviceId;
    private Map<String, ErpEnt> mErpEntSet;
    private Map<String, PrintSet> mPrintSetMap;

    private GlobalVariables() {
    }

    /**
     * The whole check runs under the class lock, so concurrent first calls still create one
     * instance.
     */
    public static GlobalVariables share() {
        synchronized (GlobalVariables.class) {
            if (mInstance == null) {
                synchronized (GlobalVariables.class) {
                    if (mInstance == null) {
                        mInstance = new GlobalVariables();
                    }
                }
            }
            return mInstance;
        }
    }

    /**
     * Falls back to ServiceParams.share() when nothing was set; unlike setService, this path does
     * not call setup().
     */
    public ServiceParams getService() {
        if (mServiceParams == null) {
            mServiceParams = ServiceParams.share();
        }
        return mServiceParams;
    }

    public void setService(ServiceParams service) {
        mServiceParams = service;
        mServiceParams.setup();
    }

    public boolean isAdmin() {
        return getMyUser().isAdmin();
    }

    public ScaleBean getPosSign() {
        return mPosSign;
    }

    public void setPosSign(ScaleBean value) {
        mPosSign = value;
    }

    public String getPosSignID() {
        return (mPosSign != null) ? mPosSign.getSheetID() : null;
    }

    // 后台的环境配置
    public EnvVar getEnvVar() {
        return mEnvVar;
    }

    public void setEnvVar(EnvVar envVar) {
        mEnvVar = envVar;
    }

    /**
     * Loads the user saved under the stored UserID; if none is found, builds a bare User carrying
     * only the stored EntID and UserID, which are empty strings after clearConfig. The result is
     * cached, and isAdmin, the base and shop getters and the parameter lookups all go through it.
     */
    public User getMyUser() {
        if (mUser == null) {
            mUser = User.getUserWithID(Remember.getString("UserID", ""));
        }
        if (mUser == null) {
            mUser = new User();
            mUser.setEntID(Remember.getString("EntID", ""));
            mUser.setUserID(Remember.getString("UserID", ""));
        }
        return mUser;
    }

    /**
     * user must be non-null. Only non-empty fields overwrite the stored keys, so a user with an
     * empty phone keeps the previously stored account; the user is then saved through its own
     * save().
     */
    public void setMyUser(User user) {
        mUser = user;
        if (!TextUtils.isEmpty(user.getPWD())) {
            Remember.putString("UserPassword", user.getPWD());
        }
        if (!TextUtils.isEmpty(user.getPhone())) {
            Remember.putString("UserAccount", user.getPhone());
        }
        if (!TextUtils.isEmpty(user.getEntID())) {
            Remember.putString("EntID", user.getEntID());
        }
        if (!TextUtils.isEmpty(user.getUserID())) {
            Remember.putString("UserID", user.getUserID());
        }
        user.save();
    }

    public String getBaseID() {
        return getMyUser().getBaseID();
    }

    public String getBaseName() {
        return getMyUser().getBaseName();
    }

    public String getBaseCode() {
        return getMyUser().getBaseCode();
    }

    public String getShopID() {
        return getMyUser().getShopID();
    }

    public String getShopName() {
        return getMyUser().getShopName();
    }

    public void setApiParams(User user) {
        ApiParams.installParams(user.getEntID(), user.getUserID(), user.getUserName());
    }

    /**
     * Looks up the key from sysParams.getType() in the current enterprise's map; an absent key
     * yields a default of type int with value 0 and both lengths 0, which is not stored.
     */
    public SysParams getSysParams(SysParamsType sysParams) {
        HashMap<String, SysParams> configMap = getEntSysParams(getMyUser().getEntID());
        if (configMap == null) {//为空则读本地
            configMap = SysParams.getByEntID(getMyUser().getEntID());
        }
        SysParams sysParam = configMap.get(sysParams.getType());
        if (sysParam == null) {
            sysParam = new SysParams();
            sysParam.setParmValueType("int");
            sysParam.setParmValue("0");
            sysParam.setParmValueMaxLength("0");
            sysParam.setParmValueMinLength("0");
        }
        return sysParam;
    }

    public void setSysParamsMap(String entID, List<SysParams> list) {
        addEntSysParams(entID, list);
    }

    public HashMap<String, SysParams> getSysParamsMap() {
        HashMap<String, SysParams> configMap = getEntSysParams(getMyUser().getEntID());
        if (configMap == null) {
            configMap = SysParams.getByEntID(getMyUser().getEntID());
        }
        return (configMap != null) ? configMap : new HashMap<>();
    }

    /**
     * When the cached map is found the put updates the cache; when a fresh HashMap is used the put
     * reaches only this local map and value.save() is what persists it. The key is
     * value.getParmID().
     */
    public void setSysParams(SysParams value) {
        HashMap<String, SysParams> configMap = getEntSysParams(getMyUser().getEntID());
        if (configMap == null) {//为空则读本地
            configMap = SysParams.getByEntID(getMyUser().getEntID());
        }
        if (configMap == null) {
            configMap = new HashMap<>();
        }
        configMap.put(value.getParmID(), value);
        value.save();
    }

    public SysParams getEntSysParams(String entid, SysParamsType sysParams) {
        HashMap<String, SysParams> configMap = getEntSysParams(entid);
        SysParams sysParam = configMap.get(sysParams.getType());
        if (sysParam == null) {
            sysParam = new SysParams();
            sysParam.setParmValueType("int");
            sysParam.setParmValue("0");
            sysParam.setParmValueMaxLength("0");
            sysParam.setParmValueMinLength("0");
        }
        return sysParam;
    }

    /**
     * Reloads from storage whenever the cached map is absent or empty, so an enterprise with no
     * parameters hits storage on every call. Example: the first call for E1 stores
     * SysParams.getByEntID(E1) under E1 and returns it.
     */
    public HashMap<String, SysParams> getEntSysParams(String entID) {
        if (mEntSysParamsList == null) {
            mEntSysParamsList = new HashMap<>();
        }
        HashMap<String, SysParams> sysParamsHashMap = mEntSysParamsList.get(entID);
        if (sysParamsHashMap == null || sysParamsHashMap.isEmpty()) {
            mEntSysParamsList.put(entID, SysParams.getByEntID(entID));
        }
        return mEntSysParamsList.get(entID);
    }

    private void addEntSysParams(String entID, List<SysParams> sysParamsList) {
        if (mEntSysParamsList == null) {
            mEntSysParamsList = new HashMap<>();
        }
        // Replaces the whole cached map for entID with the converted list; nothing is saved to
        // storage here.
        mEntSysParamsList.put(entID, SysParams.listToMap(sysParamsList));
    }

    public void setPrintSet(List<PrintSet> value) {
        // Replaces the cache, keyed by print sheet type ID, so getPrintSet no longer loads from
        // storage.
        mPrintSetMap = List2MapFactory.convert(value, PrintSet::getPrintSheetTypeID);
    }

    /**
     * Loads the current user's print settings on first use only; an unknown type returns a new,
     * unsaved PrintSet for that type with status 0 and auto-print status 0.
     */
    public PrintSet getPrintSet(String printType) {
        if (mPrintSetMap == null) {
            mPrintSetMap = List2MapFactory.convert(PrintSet.getPrintSet(getMyUser().getUserID()), PrintSet::getPrintSheetTypeID);
        }
        PrintSet printSet = mPrintSetMap.get(printType);
        if (printSet == null) {
            printSet = new PrintSet();
            printSet.setStatus(0);
            printSet.setAutoPrintEventStatus(0);
            printSet.setPrintSheetTypeID(printType);
        }
        return printSet;
    }

    public boolean isLogin() {
        return Remember.getBoolean("isLogin", false);
    }

    public void setLogin(boolean isLogin) {
        Remember.putBoolean("isLogin", isLogin);
    }

    public boolean isOffline() {
        // Defaults to true when the flag was never stored.
        return Remember.getBoolean("SettleOffline", true);
    }

    public void setOffline(boolean isOffline) {
        Remember.putBoolean("SettleOffline", isOffline);
    }

    /**
     * Removes the stored device ID, user IDs and the three api keys, marks the session logged out
     * and drops the parameter cache, so the next getEntSysParams reloads from storage.
     */
    public void clearConfig() {
        Remember.remove("DeviceId");
        clearMyUser();
        clearApi();
        setLogin(false);
        if (mEntSysParamsList != null) {
            mEntSysParamsList.clear();
            mEntSysParamsList = null;
        }
    }

    // The stored IDs go first: a getMyUser on another thread in between then finds no user to load.
    private void clearMyUser() {
        Remember.remove("EntID");
        Remember.remove("UserID");
        mUser = null;
    }

    private void clearApi() {
        Remember.remove("apiEntID");
        Remember.remove("apiUserID");
        Remember.remove("apiUserName");
    }

    public boolean isErpOpen() {
        ErpEnt erpEnt = getErpEnt(getMyUser().getEntID());
        return erpEnt != null && erpEnt.isEnable();
    }

    public ErpEnt getErpEnt(String entID) {
        if (mErpEntSet == null) {
            // The whole stored ERP list is loaded once and keyed by enterprise ID.
            mErpEntSet = List2MapFactory.convert(ErpEnt.getErpEntList(), ent -> ent.getEntID());
        }
        return (mErpEntSet != null) ? mErpEntSet.get(entID) : null;
    }

    /**
     * A non-null ent is tagged with entID and cached only when save() succeeds; if the cache is
     * empty the full stored list is loaded first so the new entry joins the rest. A null ent
     * deletes the stored config for entID.
     */
    public void addErpEnt(String entID, ErpEnt ent) {
        if (ent != null) {
            ent.setEntID(entID);
            if (ent.save()) {
                if (mErpEntSet == null) {
                    mErpEntSet = List2MapFactory.convert(ErpEnt.getErpEntList(), erpEnt -> erpEnt.getEntID());
                }
                if (mErpEntSet == null) {
                    mErpEntSet = new HashMap<>();
                }
                mErpEntSet.put(entID, ent);
            }
        } else {
            boolean isDelete = ErpEnt.deleteErpEntList(entID);
            Logger.t(TAG).i("删除ERP配置：" + (isDelete ? "成功" : "失败"));
        }
    }

    public String getErpEntProID() {
        return getErpEntProID(getMyUser().getEntID());
    }

    public String getErpEntProID(String entID) {
        ErpEnt ent = getErpEnt(entID);
        String proID = ent != null ? ent.getEntProID() : null;
        // When the ERP config is missing or its pro ID is empty, builds a default from entID and a
        // fixed suffix, e.g. entID 100 gives 100 followed by that suffix.
        return TextUtils.isEmpty(proID) ? entID + "-ERPAPI-Kinggen-K8" : proID;
    }

    public void setDeviceId(String deviceId) {
        // The field holds an empty string for null input while the raw argument goes to Remember;
        // getDeviceId re-reads storage whenever the field is empty.
        mDeviceId = deviceId != null ? deviceId : "";
        Remember.putString("DeviceId", deviceId);
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = Remember.getString("DeviceId", "");
        }
        return mDeviceId;
    }

    public boolean isDebug() {
        return Remember.getBoolean("isDebug", false);
    }

    public void setDebug(boolean isDebug) {
        Remember.putBoolean("isDebug", isDebug);
    }

    public String getBankSign() {
        return BANK_SIGN;
    }

}
