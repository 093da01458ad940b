/*
 * Keeps an app-wide locale and string lookup. init must run before the getString methods, since
 * they read through the stored Application, which is null until then. updateConfig stores the
 * chosen locale and writes it into the given context's resources in place; wrapContext later
 * applies the stored locale by returning a context created from a configuration with that locale
 * set.
 */
package com.ellalin.android.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageUtils {
    public static void init(Application application) {
        sApplication = application;
    }

    private static Application sApplication;
    /**
     * Until updateConfig runs, this is the default locale captured when the class loads.
     */
    private static Locale sLocale = Locale.getDefault();

    public static String getString(int stringId) {
        return sApplication.getString(stringId);
    }

    public static String getString(int stringId, Object... formatArgs) {
        return sApplication.getString(stringId, formatArgs);
    }

    public static String[] getStringArray(int stringArrId) {
        return sApplication.getResources().getStringArray(stringArrId);
    }

    public static void updateConfig(Context context, Locale locale) {
        sLocale = locale;
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            // From Android N this also replaces the process default locale list, not only this
            // context's configuration.
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }

        resources.updateConfiguration(config, dm);
    }

    public static Context wrapContext(Context context) {
        // Below API 17 the context is returned unchanged, so only updateConfig affects those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(sLocale);
                LocaleList localeList = new LocaleList(sLocale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
                context = context.createConfigurationContext(config);
            } else {
                config.setLocale(sLocale);
                context = context.createConfigurationContext(config);
            }
        }
        return context;
    }

    public static Locale getLocale(Context context){
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // Reads the single primary locale field, not the locale list.
        return config.locale;
    }
}
