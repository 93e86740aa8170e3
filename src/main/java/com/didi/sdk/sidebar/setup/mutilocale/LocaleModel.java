package com.didi.sdk.sidebar.setup.mutilocale;

/**
 * One language of the language page: its tag (e.g. "es-419"), its own name and whether it is
 * the checked row.
 */
public class LocaleModel {

    public String localeTag;

    public String name;

    public boolean isSelected;

    public LocaleModel() {
    }

    public LocaleModel(String localeTag, String name) {
        this.localeTag = localeTag;
        this.name = name;
    }
}
