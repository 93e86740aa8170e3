// Stand-in for the maker's IM SDK: keeps the message listeners (no message ever arrives, there is no IM server); the chat list screen does not exist here.
package com.didi.beatles.im.access;

import android.content.Context;

import com.didi.beatles.im.access.core.IMMessageListener;

import java.util.ArrayList;
import java.util.List;

public final class IMEngine {
    private static IMEngine sInstance;
    private final List<IMMessageListener> listeners = new ArrayList<>();

    private IMEngine() {
    }

    public static synchronized IMEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IMEngine();
        }
        return sInstance;
    }

    public void addMessageListener(IMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(IMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Would open the chat list; there is no chat here, so nothing opens. */
    public static void startChatListActivity(Context context) {
    }
}
