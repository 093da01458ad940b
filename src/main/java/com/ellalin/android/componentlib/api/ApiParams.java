/*
 * Turns an ApiBuilder's values into request JSON. Each generate method builds one row map and lets
 * addSomeSalt add the five common values, the builder's extra entries and a BSN code. It then puts
 * that map as the only table-data row of an ApiModel and serializes the model. A row starts as a
 * caller's map, as the fields of any object read by reflection, or as an empty map. Keyed BSN
 * codes live in a static cache, so repeated calls with one key send one code.
 */
package com.ellalin.android.componentlib.api;

import com.google.gson.Gson;
import com.ellalin.android.common.store.Remember;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.factory.UniqueCodeBuilder;
import com.ellalin.logger.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiParams {

    private static final String TAG = "ApiParams";

    private String mAppID    = "YOUR_ALT_APP_ID"; // AppID
    private String mSecret   = "YOUR_SECRET"; // Secret
    private String mEntID    = "002652804"; // EntID
    private String mUserID   = "119032033"; // UserID
    private String mBSN;
    private String mUserName;

    /**
     * Maps a caller-chosen key to the BSN generated for it; being static, it is shared by all
     * instances.
     */
    private static HashMap<String, String> mBSNCache = new HashMap<>();

    public static final String APPID = "AppID";
    public static final String SECRET = "Secret";
    public static final String ENTID = "EntID";
    public static final String USERID = "UserID";
    public static final String BSN = "BSN";
    public static final String USERNAME = "UserName";

    private ApiBuilder apiBuilder;

    private ApiParams() {
    }

    /**
     * Copies the five scalar values once, so later setter calls on the builder do not change this
     * instance. The builder itself is kept because addSomeSalt reads its extra map on every build.
     */
    ApiParams(ApiBuilder apiBuilder) {
        mAppID = apiBuilder.getAppID();
        mSecret = apiBuilder.getSecret();
        mEntID = apiBuilder.getEntID();
        mUserID = apiBuilder.getUserID();
        mUserName = apiBuilder.getUserName();

        this.apiBuilder = apiBuilder;
    }

    /**
     * Stores the entity ID, user ID and user name under the keys the ApiBuilder constructor reads.
     * Only builders created afterwards see these values; existing ApiParams instances keep their
     * copies.
     */
    public static void installParams(String entID, String userID, String userName) {
        Remember.getString(ApiParams.APPID, "YOUR_APP_ID");
        Remember.getString(ApiParams.SECRET, "YOUR_SECRET");
        Remember.putString("apiEntID", entID);
        Remember.putString("apiUserID", userID);
        Remember.putString("apiUserName", userName);
    }

    public String getAppID() {
        return mAppID;
    }

    public String getSecret() {
        return mSecret;
    }

    public String getEntID() {
        return mEntID;
    }

    public String getUserID() {
        return mUserID;
    }

    public String getUserName() {
        return mUserName;
    }

    /**
     * 获取所有的通用参数以及数据参数，默认表1
     */
    public String generateJson() {
        return generateJson(new HashMap<>());
    }

    /**
     * 获取所有的通用参数，搜索条件可以自定义表
     *
     * @return 返回默认表1，可选表2
     */
    public String generateJson(Map<String, Object> map) {
        return generateJson(map, null);
    }

    /**
     * The caller's map is filled in place. A key already in the cache reuses its BSN, while a null
     * key always gets a new one.
     */
    public String generateJson(Map<String, Object> map, String key) {
        addSomeSalt(map, key);
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(map);
        ApiModel result = new ApiModel();
        result.setTableData(items);
        return GsonUtils.toJson(result);
    }

    /**
     * 获取额外参数
     *
     * @param map   要动态更换的Map集合
     * @param model 通用模型
     * @return 返回默认表1，可选表2
     */
    public String generateExtraJson(Map<String, Object> map, ApiModel model) {
        // Null key, so every call generates a fresh BSN.
        addSomeSalt(map, null);
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(map);
        model.setTableData(items);
        return GsonUtils.toJson(model);
    }

    public String generateJsonByModel(Object object) {
        return generateJsonByModel(object, null);
    }

    public String generateJsonByModel(Object object, String key) {
        return generateJsonByModel(object, key, new ApiModel());
    }

    public String generateJsonByModel(Object object, String key, ApiModel model) {
        HashMap<String, Object> map = new HashMap<>();
        // With a null object the row stays empty, and no common values or BSN are added.
        if (object != null) {
            Class<?> clz = object.getClass();
            Field[] declaredFields = clz.getDeclaredFields();
            reflectObject2Map(object, declaredFields, map);

            // Only the direct superclass is read. Its fields are put second, so one sharing a name
            // with a subclass field replaces that value.
            Class<?> superClass = clz.getSuperclass();
            Field[] superFields = superClass.getDeclaredFields();
            reflectObject2Map(object, superFields, map);

            // Runs after reflection, so an object field named like AppID or BSN is overwritten.
            addSomeSalt(map, key);
        }
        List<HashMap<String, Object>> items = new ArrayList<>();
        items.add(map);
        model.setTableData(items);
        return GsonUtils.toJson(model);
    }

    public String generateJsonByApiModel(ApiModel model) {
        // An empty key is treated like null by addSomeSalt, so each call gets a new BSN and the
        // row holds only the common values.
        return generateJsonByApiModel(model, "");
    }

    public String generateJsonByApiModel(ApiModel model, Gson gson) {
        HashMap<String, Object> map = new HashMap<>();

        addSomeSalt(map, null);
        List<HashMap<String, Object>> items = new ArrayList<>();
        items.add(map);
        model.setTableData(items);
        // Uses the supplied Gson, so its adapters and naming settings apply.
        return gson.toJson(model);
    }

    public String generateJsonByApiModel(ApiModel model, String key) {
        HashMap<String, Object> map = new HashMap<>();

        addSomeSalt(map, key);
        List<HashMap<String, Object>> items = new ArrayList<>();
        items.add(map);
        model.setTableData(items);
        return GsonUtils.toJson(model);
    }

    private void reflectObject2Map(Object object, Field[] declaredFields, Map<String, Object> map) {
        for (Field field : declaredFields) {
            // 获取属性的名字
            String name = field.getName();
            // The getter name is built only to match the skip list below, and no getter is called.
            // A field shadow$_klass_ becomes getShadow$_klass_ and is skipped.
            String getName = "get" + name.substring(0, 1).toUpperCase() + name.substring(1);
            Object value = null;
            // 跳过系统生成的字段
            if (getName.equals("getCLOSE") ||
                    getName.equals("getShadow$_klass_") ||
                    getName.equals("getShadow$_monitor_") ||
                    getName.equals("getCREATOR")
            ) {
                continue;
            }
            // 直接读取字段值
            try {
                // Reads private and static fields directly. If access fails, the failure is logged
                // and the value stays null, so the field is left out like any null value.
                field.setAccessible(true);
                value = field.get(object);
            } catch (Exception e) {
                Logger.t(TAG).w("reflectObject2Map catch exception: " + e.getMessage());
                e.printStackTrace();
            }
            if (value != null) {
                map.put(name, value);
            }
        }
    }

    /**
     * Returns the live cache, so removing a key forces a new BSN on its next use.
     */
    public static HashMap<String, String> getBSNCache() {
        return mBSNCache;
    }

    private void addSomeSalt(Map<String, Object> map, String key) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(ApiParams.APPID, mAppID);
        map.put(ApiParams.SECRET, mSecret);
        map.put(ApiParams.ENTID, mEntID);
        map.put(ApiParams.USERID, mUserID);
        map.put(ApiParams.USERNAME, mUserName);

        // Extra entries are put after the five common values and can replace them. The BSN is put
        // last, so it always wins.
        if (apiBuilder.getOtherMap() != null) {
            Map<String, Object> otherMap = apiBuilder.getOtherMap();
            Set<String> stringSet = otherMap.keySet();
            for (String s : stringSet) {
                map.put(s, otherMap.get(s));
            }
        }

        if (mBSNCache == null) {
            mBSNCache = new HashMap<>();
        }

        // 同一key复用缓存的BSN，无key时每次生成新的BSN
        if (key != null && !key.isEmpty()) {
            if (mBSNCache.containsKey(key)) {
                map.put(ApiParams.BSN, mBSNCache.get(key));
            } else {
                mBSN = new UniqueCodeBuilder().bsn().random().time().build();
                mBSNCache.put(key, mBSN);
                map.put(ApiParams.BSN, mBSN);
            }
        } else {
            mBSN = new UniqueCodeBuilder().bsn().random().time().build();
            map.put(ApiParams.BSN, mBSN);
        }
    }

}
