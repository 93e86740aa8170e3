// Stand-in for the push SDK's main-thread handler: a Handler on the main looper.
package com.didi.sdk.push.thread;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {

    public MainHandler() {
        super(Looper.getMainLooper());
    }
}
