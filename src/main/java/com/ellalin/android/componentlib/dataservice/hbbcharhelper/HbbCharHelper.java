/*
 * Holds four shared string tables: containsForbid checks one, and filter applies the other three
 * in turn. Each setter replaces its table completely but ignores null, so a load that yields null
 * keeps the previous contents. filter runs the replace table first, then the delete table, then
 * the escape table, and each pass works on the output of the pass before it.
 */
package com.ellalin.android.componentlib.dataservice.hbbcharhelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HbbCharHelper {


    private static volatile HbbCharHelper sInstance = null;

    private final Map<String, String> mForbidMap = new HashMap<>();
    private final Map<String, String> mReplaceMap = new HashMap<>();
    private final Map<String, String> mDeleteMap = new HashMap<>();
    private final Map<String, String> mEscapeMap = new HashMap<>();

    private HbbCharHelper() {
    }

    public static HbbCharHelper getInstance() {
        if (sInstance == null) {
            synchronized (HbbCharHelper.class) {
                if (sInstance == null) {
                    sInstance = new HbbCharHelper();
                }
            }
        }

        return sInstance;
    }

    public void setForbidMap(Map<String, String> forbidMap) {
        if (forbidMap != null) {
            mForbidMap.clear();
            mForbidMap.putAll(forbidMap);
        }
    }

    public void setReplaceMap(Map<String, String> replaceMap) {
        if (replaceMap != null) {
            mReplaceMap.clear();
            mReplaceMap.putAll(replaceMap);
        }
    }

    public void setDeleteMap(Map<String, String> deleteMap) {
        if (deleteMap != null) {
            mDeleteMap.clear();
            mDeleteMap.putAll(deleteMap);
        }
    }

    public void setEscapeMap(Map<String, String> escapeMap) {
        if (escapeMap != null) {
            mEscapeMap.clear();
            mEscapeMap.putAll(escapeMap);
        }
    }

    /**
     * Returns the first table key that occurs as a substring of info, or null when none match; the
     * table's values are not used here, and info must not be null. With keys {"ab"}, the info
     * "xaby" gives "ab".
     */
    public String containsForbid(String info) {
        String forbidWord = null;
        Set<String> forbidKeys = mForbidMap.keySet();
        for (String key : forbidKeys) {
            if (info.contains(key)) {
                return key;
            }
        }

        return forbidWord;
    }

    /**
     * Order matters: replace {"a":"b"} turns "ac" into "bc", then delete {"b":""} turns it into
     * "c".
     */
    public String filter(String info) {
        return replace(replace(replace(info, mReplaceMap), mDeleteMap), mEscapeMap);
    }

    /**
     * Each entry replaces every literal, non-regex occurrence of its key with its value. Entries
     * run in HashMap iteration order, which is unspecified.
     */
    private String replace(String info, Map<String, String> regexMap) {
        Set<Map.Entry<String, String>> regexSet = regexMap.entrySet();
        for (Map.Entry<String, String> entry : regexSet) {
            info = info.replace(entry.getKey(), entry.getValue());
        }

        return info;
    }
}
