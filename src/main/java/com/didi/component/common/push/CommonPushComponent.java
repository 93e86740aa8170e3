package com.didi.component.common.push;

import android.content.Context;

import com.didi.sdk.push.manager.DPushManager;

/**
 * The ride pages' push connection: on home it makes sure the long connection runs, so messages
 * sent while the app was away are pulled in.
 */
public final class CommonPushComponent {

    private static final CommonPushComponent INSTANCE = new CommonPushComponent();

    private CommonPushComponent() {
    }

    public static CommonPushComponent getInstance() {
        return INSTANCE;
    }

    /** Starts the push connection when it is not running (which pulls the waiting messages). */
    public void getMessagePull(Context context) {
        if (context != null && !DPushManager.getInstance().isStarted()) {
            DPushManager.getInstance().startPush();
        }
    }
}
