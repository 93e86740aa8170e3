/*
 * Locale interceptor for country code CR: it reports the locale code es-CR and maps it onto the
 * shared es-419 tag.
 */
package com.didi.sdk.sidebar.setup.mutilocale.country;

import android.content.Context;

import com.didi.product.global.R;
import com.didi.sdk.util.ResourcesHelper;

public class CRLocalInterceptor extends LocaleInterceptor{
    public static final String COUNTRY_CODE = "CR";

    @Override
    public String getLocaleCode() {
        return "es-CR";
    }

    @Override
    public String getTransformedLocale() {
        // The base class uses this value to find entries to rename, or to remove and re-add one
        // es-419 entry.
        return "es-419";
    }

    @Override
    public String getName(Context context) {
        return ResourcesHelper.getString(context, R.string.lang_name_es_latin);
    }
}
