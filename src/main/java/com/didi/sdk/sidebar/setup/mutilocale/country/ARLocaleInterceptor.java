/*
 * Locale interceptor for country code AR: it reports the locale code es-AR and maps it onto the
 * shared Latin American Spanish tag es-419.
 */
package com.didi.sdk.sidebar.setup.mutilocale.country;

import android.content.Context;

import com.didi.product.global.R;
import com.didi.sdk.util.ResourcesHelper;

public class ARLocaleInterceptor extends LocaleInterceptor {
    public static final String COUNTRY_CODE = "AR";

    @Override
    public String getLocaleCode() {
        return "es-AR";
    }

    @Override
    public String getTransformedLocale() {
        // transform() returns this tag, and the base class then renames or replaces list entries
        // whose localeTag equals es-419.
        return "es-419";
    }

    @Override
    public String getName(Context context) {
        return ResourcesHelper.getString(context, R.string.lang_name_es_latin);
    }
}
