/*
 * Stores the chosen language code with Remember and later applies it to a Context through
 * LanguageUtils; saveType writes the value that setupLanguage reads.
 */
package com.ellalin.desktop.common.language;

import android.content.Context;

import com.ellalin.android.common.store.Remember;
import com.ellalin.android.common.utils.LanguageUtils;

import java.util.Locale;

/**
 * 语言工具
 */
public class LanguageHelper {

    private static final String SP_KEY_LANGUAGE = "SP_KEY_LANGUAGE";


    public static void saveType(String type) {

        Remember.putString(SP_KEY_LANGUAGE, type);
    }

    public interface LanguageOption {
        String SIMPLIFIED_CHINESE = "0";
        String TRADITIONAL_CHINESE = "1";
    }

    /**
     * 根据本地保存的设置，重新设置一次当前语言
     */
    public static void setupLanguage(Context context) {
        // With nothing saved, the code defaults to simplified Chinese. Any value other than the
        // two options leaves the configuration untouched.
        String newLanguage = Remember.getString(SP_KEY_LANGUAGE, LanguageOption.SIMPLIFIED_CHINESE);

        switch (newLanguage) {
            case LanguageOption.SIMPLIFIED_CHINESE: {
                LanguageUtils.updateConfig(context, Locale.SIMPLIFIED_CHINESE);
                break;
            }
            case LanguageOption.TRADITIONAL_CHINESE: {
                LanguageUtils.updateConfig(context, Locale.TRADITIONAL_CHINESE);
                break;
            }
            default: {
                break;
            }


        }
    }
}
