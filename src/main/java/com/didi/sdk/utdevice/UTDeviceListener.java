/*
 * Supplies a device identifier string for a given Android Context.
 */
package com.didi.sdk.utdevice;

import android.content.Context;

public interface UTDeviceListener {
    String getUtdid(Context context);
}
