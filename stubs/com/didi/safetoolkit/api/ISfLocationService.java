// Stand-in for the maker's safety-toolkit SDK: the business's location service that the toolkit loads by alias.
package com.didi.safetoolkit.api;

import android.content.Context;

import com.didi.safetoolkit.model.SfLocation;

public interface ISfLocationService {
    void getCurrentLocation(Context context, SfCallback callback);

    /** Gets the located place, or the reason none was found. */
    interface SfCallback {
        void onSucceed(SfLocation location);

        void onFailed(String reason);
    }
}
