/*
 * Converts a print-data JSON string into a PrintDataModel whose table data is a flat map of string
 * keys to string values. toPrintDataModel escapes raw line breaks inside string literals, parses
 * the text and passes the object under the data key to parseJsonObj. parseJsonObj recurses: it
 * sends arrays to parseJsonArr, which calls it again once per element with that element's index,
 * and merges nested objects into the same level. The methods are static and share no state.
 */
package com.ellalin.java.printcmdcompile.printdata;

import com.ellalin.java.printcmdcompile.bean.printdata.PrintDataModel;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类用为对接口传来的打印数据json字串的处理
 */
public class PrintDataHandler {
    /**
     * getJSONObject throws when this key is missing or is not an object, so such input raises an
     * exception instead of returning a model.
     */
    private static final String TABLE_DATA = "data";

    /**
     * 长度标识，用于模板中，设置表格循环打印中有使用到
     */
    public static final String TABLE_DATA_LENGTH = "length";

    /**
     * 将传来的打印数据字符串转化成一个 json 对，再将 json 对象中 TABLE_DATA 的值 转成相应的一个 map
     *
     * @param printData 打印数据的 json值
     * @return 转成功返回 PrintDataModel 对象，失败返回null
     */
    public static PrintDataModel toPrintDataModel(String keyName, String printData)
            throws Exception {
        PrintDataModel model = null;
        if (!PrintDataUtils.isEmptyStr(printData)) {
            // org.json rejects raw line breaks inside quoted strings, so those are escaped first
            // and reach the map as backslash-n and backslash-r text; breaks between tokens stay.
            String strJson = escapeLineBreaksInStrings(printData);
            JSONObject jsonObject = new JSONObject(strJson);
            model = new PrintDataModel();
            model.setKeyName(keyName);
            String dataKey = "";
            // Top-level scalars get only the keyName prefix and no index suffix, e.g. keyName
            // order with data {"no":"7"} gives order.no=7.
            Map<String, String> map = parseJsonObj(keyName, dataKey, jsonObject.getJSONObject(TABLE_DATA));
            model.setTableData(map);
        }
        return model;
    }

    /**
     * 通过递归的方式将 jsonObject 中的每个key-value键值对转成map中的对
     *
     * @param jsObj json 对象
     * @return 转成对应的map对
     */
    public static Map<String, String> parseJsonObj(String dataKeyName, String replaceKey, JSONObject jsObj) throws Exception {
        Map<String, String> map = null;
        if (jsObj != null) {
            boolean isDataKe = PrintDataUtils.isEmptyStr(dataKeyName);
            map = new HashMap<String, String>();
            Iterator<String> it = jsObj.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object obj = jsObj.get(key);
                String value = obj.toString();
                // Routing goes by the string form of each value, so a string value beginning with
                // [ or { is parsed like an array or an object.
                if (value.startsWith("[")) {
                    JSONArray jsonArr = PrintDataUtils.toJsonArray(value);
                    // Rows are keyed by the array's own key, not by dataKeyName: items
                    // [{"sku":"x"},{"sku":"y"}] yields items.sku[0]=x, items.sku[1]=y and
                    // items.length=2.
                    map.putAll(parseJsonArr(key, jsonArr));
                } else if (value.startsWith("{") && !value.startsWith("{^")) {
                    JSONObject json = PrintDataUtils.toJsonObject(value);
                    if (json != null) {
                        // Nested keys keep only the dataKeyName prefix, if there is one, with no
                        // parent key or index, and they overwrite entries of the same name.
                        map.putAll(parseJsonObj(dataKeyName, "", json));
                    }
                } else {
                    if (!isDataKe) {
                        key = dataKeyName + "." + key;
                    }
                    if (!PrintDataUtils.isEmptyStr(replaceKey)) {
                        key += ("[" + replaceKey + "]");
                    }
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    /**
     * Each element must be a JSON object or getJSONObject throws; a null or empty array gives an
     * empty map with no length entry.
     */
    public static Map<String, String> parseJsonArr(String key, JSONArray jsArr) throws Exception {
        Map<String, String> cpclMap = new HashMap<String, String>();
        if (jsArr != null && jsArr.length() > 0) {
            for (int i = 0; i < jsArr.length(); i++) {
                JSONObject object = jsArr.getJSONObject(i);
                cpclMap.putAll(PrintDataHandler.parseJsonObj(key, String.valueOf(i), object));
            }
            cpclMap.put(key + "." + TABLE_DATA_LENGTH, String.valueOf(jsArr.length()));
        }
        return cpclMap;
    }

    /**
     * Makes a single pass, tracking whether the cursor is inside a quoted string and whether the
     * previous character there was a backslash; only CR and LF inside strings are rewritten.
     */
    private static String escapeLineBreaksInStrings(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        boolean inString = false;
        boolean escaped = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (inString && c == '\n') {
                sb.append("\\n");
                escaped = false;
            } else if (inString && c == '\r') {
                sb.append("\\r");
                escaped = false;
            } else {
                sb.append(c);
                if (escaped) {
                    escaped = false;
                } else if (c == '\\') {
                    // Escaping is armed only inside strings, so a quote preceded by a backslash
                    // does not toggle inString.
                    escaped = inString;
                } else if (c == '"') {
                    inString = !inString;
                }
            }
        }
        return sb.toString();
    }
}
