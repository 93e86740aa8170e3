package com.didi.sdk.map.language;

import com.didi.sdk.sidebar.setup.mutilocale.MultiLocaleStore;

/**
 * The language code that map and address requests send: the registered listener's code, else
 * the app's chosen locale.
 */
public class LocaleCodeHolder {

    private static final LocaleCodeHolder INSTANCE = new LocaleCodeHolder();

    private LocaleCodeListener listener;

    public static LocaleCodeHolder getInstance() {
        return INSTANCE;
    }

    public void setLocaleCodeListener(LocaleCodeListener listener) {
        this.listener = listener;
    }

    public String getCurrentLang() {
        String code = listener == null ? null : listener.getLocaleCode();
        return code == null || code.isEmpty() ? MultiLocaleStore.getInstance().getLocaleCode() : code;
    }
}
