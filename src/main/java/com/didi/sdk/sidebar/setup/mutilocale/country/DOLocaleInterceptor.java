/*
 * Locale interceptor for country code DO: it reports the locale code es-DO and maps it onto the
 * shared es-419 tag.
 */
package com.didi.sdk.sidebar.setup.mutilocale.country;

import android.content.Context;

import com.didi.product.global.R;
import com.didi.sdk.util.ResourcesHelper;

public class DOLocaleInterceptor extends LocaleInterceptor{
    public static final String COUNTRY_CODE = "DO";

    @Override
    public String getLocaleCode() {
        return "es-DO";
    }

    @Override
    public String getTransformedLocale() {
        return "es-419";
    }

    @Override
    public String getName(Context context) {
        // Any list entry tagged es-419 gets this Latin Spanish resource string as its name once
        // the base class intercepts the list.
        return ResourcesHelper.getString(context, R.string.lang_name_es_latin);
    }
}
