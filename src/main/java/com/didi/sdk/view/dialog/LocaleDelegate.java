/*
 * Supplies, through one method, the Locale that a caller should use.
 */
package com.didi.sdk.view.dialog;

import java.util.Locale;

public interface LocaleDelegate {
    Locale getLocale();
}
