/*
 * Keeps an ordered list of key/value pairs in two reserved entries of an IdentityHashMap,
 * "keySort" and "valueSort", each joining its items with "^^". addValue appends to both, and
 * getKeys and getValues split them back, so keys and values line up by index only while none of
 * them contains "^^".
 */
package com.ellalin.android.componentlib.common.oss;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class IdentityHashMapOperate {

    public static IdentityHashMap<String, String> addValue(IdentityHashMap<String, String> map, String key, String value){


        if (map.get("keySort") == null){
            map.put("keySort", key);
            map.put("valueSort", value);
        } else {
            map.put("keySort", map.get("keySort")+"^^"+key);
            // A missing "valueSort" beside an existing "keySort" is carried on as the text "null".
            String valueSort = map.get("valueSort") == null ? "null" : map.get("valueSort");
            map.put("valueSort", valueSort+"^^"+value);
        }
        return map;
    }

    public static List<String> getKeys(IdentityHashMap<String, String> map){
        String key = map.get("keySort");

        List<String> keyList = new ArrayList<String>();
        if (key != null){
            String[] keyS = key.split("\\^\\^");
            for (int i=0; i<keyS.length; i++){
                keyList.add(keyS[i]);
            }
        }

        return keyList;
    }

    public static List<String> getValues(IdentityHashMap<String, String> map){
        String value = map.get("valueSort");

        List<String> valueList = new ArrayList<String>();
        if (value != null){
            String[] valueS = value.split("\\^\\^");
            for (int i=0; i<valueS.length; i++){
                valueList.add(valueS[i]);
            }
        } else {
            // With nothing stored, this list holds one null element, while getKeys returns an
            // empty list.
            valueList.add(value);
        }

        return valueList;
    }
}
