// Stand-in for the maker's safety-toolkit SDK: the business's link opener that the toolkit loads by alias.
package com.didi.safetoolkit.api;

import android.content.Context;

public interface ISfUriDispatcherServices {
    void handleUri(Context context, String url);
}
