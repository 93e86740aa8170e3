package com.didi.sdk.sidebar.setup.mutilocale;

import java.util.Locale;

/**
 * The app language: the one the user chose, or the device's.
 */
public class MultiLocaleStore {

    private static final MultiLocaleStore INSTANCE = new MultiLocaleStore();

    private final MultiLocaleHelper helper = new MultiLocaleHelper();

    private String localeCode;

    public static MultiLocaleStore getInstance() {
        return INSTANCE;
    }

    public MultiLocaleHelper getLocaleHelper() {
        return helper;
    }

    public String getLocaleCode() {
        return localeCode == null ? Locale.getDefault().toLanguageTag() : localeCode;
    }

    public Locale getLocale() {
        return Locale.forLanguageTag(getLocaleCode());
    }
}
