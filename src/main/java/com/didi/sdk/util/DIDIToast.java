/*
 * Toast subclass whose show() only delegates to the platform Toast.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class DIDIToast extends Toast {
    public DIDIToast(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
    }
}
