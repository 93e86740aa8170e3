// Stand-in for the maker's safety-toolkit SDK: the application context the toolkit works with.
package com.didi.safetoolkit.util;

import android.content.Context;

import com.didi.sdk.app.DIDIBaseApplication;

public final class SfContextHelper {
    private SfContextHelper() {
    }

    public static Context getContext() {
        return DIDIBaseApplication.getAppContext();
    }
}
