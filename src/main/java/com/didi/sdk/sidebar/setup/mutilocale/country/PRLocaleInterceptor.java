package com.didi.sdk.sidebar.setup.mutilocale.country;

import android.content.Context;

import com.didi.product.global.R;
import com.didi.sdk.util.ResourcesHelper;

public class PRLocaleInterceptor extends LocaleInterceptor{
    public static final String COUNTRY_CODE = "PR";

    @Override
    public String getLocaleCode() {
        return "es-PR";
    }

    @Override
    public String getTransformedLocale() {
        // es-PR also resolves to es-419; only COInterceptor keeps a country-specific tag.
        return "es-419";
    }

    @Override
    public String getName(Context context) {
        return ResourcesHelper.getString(context, R.string.lang_name_es_latin);
    }
}
