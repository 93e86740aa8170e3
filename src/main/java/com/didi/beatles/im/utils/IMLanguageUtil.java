/*
 * Maps short language codes to Locale values and applies them to app resources. changeAppLanguage
 * rewrites the existing Resources configuration in place. attachBaseContext returns a new Context
 * built from a changed configuration on Android N and later, and returns the given one below N.
 * Both paths resolve the code through getLocaleByLanguage, which falls back to simplified Chinese.
 */
package com.didi.beatles.im.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

import java.util.Locale;

/**
 * 控制国际化转换
 *
 */
public class IMLanguageUtil {

    private static final String TAG = "LanguageUtil";

    public enum LanguageType {

        CHINESE("ch"),
        ENGLISH("en"),
        THAILAND("ja"),// 临时使用日语代替使用
        ARAB("ar");

        private String language;

        LanguageType(String language) {
            this.language = language;
        }

        public String getLanguage() {
            return language == null ? "" : language;
        }
    }

    public static void changeAppLanguage(Context context, String lang) {

        // Null or empty codes leave the configuration untouched.
        if (TextUtils.isEmpty(lang)) {
            return;
        }

        final Resources resources = context.getResources();
        final Configuration configuration = resources.getConfiguration();
        final Locale locale = getLocaleByLanguage(lang);

        // Below API 17 the locale is not set, so updateConfiguration just reapplies the current
        // configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        }
        // updateConfiguration
        final DisplayMetrics dm = resources.getDisplayMetrics();
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * 根据当前语言类型切换成系统的Locale类型，默认转成简体中文
     */
    public static Locale getLocaleByLanguage(String lang) {
        // This is the result for codes that match no constant: "fr" yields SIMPLIFIED_CHINESE.
        // lang must be non-null because equals is called on it.
        Locale locale = Locale.SIMPLIFIED_CHINESE;

        if (lang.equals(LanguageType.CHINESE.getLanguage())) {
            // 中文(简体中文)
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if(lang.equals(LanguageType.ENGLISH.getLanguage())) {
            // 英文
            locale = Locale.ENGLISH;
        } else if (lang.equals(LanguageType.THAILAND.getLanguage())) {
            //临时使用日文
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // forLanguageTag needs API 21, so on older devices "ja" and "ar" keep the
                // simplified Chinese default.
                locale = Locale.forLanguageTag(lang);
            }
        } else if (lang.equals(LanguageType.ARAB.getLanguage())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                locale = Locale.forLanguageTag(lang);
            }
        }

        SystemUtils.log(Log.DEBUG, TAG, "getLocaleByLanguage: " + locale.getDisplayName(), null, "android.util.Log", 60);

        return locale;
    }

    public static Context attachBaseContext(Context context, String language) {

        SystemUtils.log(Log.DEBUG, TAG, "attachBaseContext: " + android.os.Build.VERSION.SDK_INT, null, "android.util.Log", 65);

        // Below N the context is returned unchanged and language is not read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }
        return context;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = getLocaleByLanguage(language);

        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // A one-entry LocaleList makes the chosen locale the only preference on N and later.
        configuration.setLocales(new LocaleList(locale));
        // Only the returned context carries the new configuration, so the caller must use it, as
        // attachBaseContext does.
        return context.createConfigurationContext(configuration);
    }

}
