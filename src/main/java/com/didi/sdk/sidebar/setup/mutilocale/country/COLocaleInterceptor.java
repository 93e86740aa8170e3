/*
 * Locale interceptor for country code CO: it reports es-CO and, unlike the es-419 interceptors,
 * keeps es-CO as its transformed tag.
 */
package com.didi.sdk.sidebar.setup.mutilocale.country;

import android.content.Context;

import com.didi.product.global.R;
import com.didi.sdk.util.ResourcesHelper;

public class COLocaleInterceptor extends LocaleInterceptor{
    public static final String COUNTRY_CODE = "CO";

    @Override
    public String getLocaleCode() {
        return "es-CO";
    }

    @Override
    public String getTransformedLocale() {
        // Because this equals getLocaleCode(), transform() leaves the tag unchanged, and the base
        // class matches and renames entries tagged es-CO.
        return "es-CO";
    }

    @Override
    public String getName(Context context) {
        return ResourcesHelper.getString(context, R.string.lang_name_es_latin);
    }
}
