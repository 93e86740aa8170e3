package com.didi.sdk.sidebar.setup.mutilocale.country;

import android.content.Context;

import com.didi.product.global.R;
import com.didi.sdk.util.ResourcesHelper;

public class PELocaleInterceptor extends LocaleInterceptor{
    public static final String COUNTRY_CODE = "PE";

    @Override
    public String getLocaleCode() {
        return "es-PE";
    }

    @Override
    public String getTransformedLocale() {
        // es-PE is folded into es-419 and labelled with the common Latin Spanish name.
        return "es-419";
    }

    @Override
    public String getName(Context context) {
        return ResourcesHelper.getString(context, R.string.lang_name_es_latin);
    }
}
