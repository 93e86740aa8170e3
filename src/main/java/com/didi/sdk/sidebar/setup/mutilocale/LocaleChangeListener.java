/*
 * A callback receiving both the previous and the new locale code when the locale changes.
 */
package com.didi.sdk.sidebar.setup.mutilocale;

public interface LocaleChangeListener {
    public void onLocaleChange(String oldLocaleCode, String newLocaleCode);
}
