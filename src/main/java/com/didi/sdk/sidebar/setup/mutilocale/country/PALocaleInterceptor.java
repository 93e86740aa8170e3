package com.didi.sdk.sidebar.setup.mutilocale.country;

import android.content.Context;

import com.didi.product.global.R;
import com.didi.sdk.util.ResourcesHelper;

public class PALocaleInterceptor extends LocaleInterceptor{
    public static final String COUNTRY_CODE = "PA";

    @Override
    public String getLocaleCode() {
        return "es-PA";
    }

    @Override
    public String getTransformedLocale() {
        // es-PA maps to the shared es-419 tag, so it adds no separate list entry.
        return "es-419";
    }

    @Override
    public String getName(Context context) {
        return ResourcesHelper.getString(context, R.string.lang_name_es_latin);
    }
}
