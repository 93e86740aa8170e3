// Stand-in for the GL map engine (a host that can't be had): what the engine runs in.
package com.didi.hawaii.mapsdkv2.core;

import android.content.Context;

public class MapContext {
    private final Context context;

    public MapContext(Context context) {
        this.context = context;
    }

    public Context getAndroidContext() {
        return context;
    }
}
