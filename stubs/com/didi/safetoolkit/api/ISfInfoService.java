// Stand-in for the maker's safety-toolkit SDK: the business's base-info service (request params, current order, country) that the toolkit loads by alias.
package com.didi.safetoolkit.api;

import android.content.Context;

import java.util.Map;

public interface ISfInfoService {
    Map<String, Object> getBaseParams(Context context);

    String getCarOrderId();

    String getCountryIsoCode();
}
