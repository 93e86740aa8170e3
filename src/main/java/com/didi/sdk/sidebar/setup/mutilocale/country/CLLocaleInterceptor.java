/*
 * Locale interceptor for country code CL: it reports the locale code es-CL and maps it onto the
 * shared es-419 tag.
 */
package com.didi.sdk.sidebar.setup.mutilocale.country;

import android.content.Context;

import com.didi.product.global.R;
import com.didi.sdk.util.ResourcesHelper;

public class CLLocaleInterceptor extends LocaleInterceptor{
    public static String COUNTRY_CODE = "CL";

    @Override
    public String getLocaleCode() {
        return "es-CL";
    }

    @Override
    public String getTransformedLocale() {
        return "es-419";
    }

    @Override
    public String getName(Context context) {
        // The display name comes from the Latin Spanish string resource, so an es-419 entry shows
        // the same name as it does under the other es-419 interceptors.
        return ResourcesHelper.getString(context, R.string.lang_name_es_latin);
    }
}
