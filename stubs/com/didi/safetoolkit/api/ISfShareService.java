// Stand-in for the maker's safety-toolkit SDK: the business's trip-share service that the toolkit loads by alias.
package com.didi.safetoolkit.api;

import android.content.Context;

public interface ISfShareService {
    void startSocialShare(Context context);
}
