// Stand-in for the maker's IM SDK: keeps the message listeners (no message ever arrives, there is no IM server); the chat list screen does not exist here.
package com.didi.beatles.im.access;

import android.content.Context;

import com.didi.beatles.im.access.core.IMMessageListener;
import com.didi.beatles.im.module.entity.IMBusinessParam;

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

    /** Session id of a chat with peerUid in the given business: both ids in one number. */
    public static long generateSessionId(int businessId, long peerUid) {
        return ((long) businessId << 48) ^ peerUid;
    }

    /** No message ever arrives here, so no session has unread messages. */
    public static int getUnreadMessageCount(long sessionId) {
        return 0;
    }

    /** Would open the chat with the param's peer; there is no chat here, so nothing opens. */
    public static void startChatDetailActivity(Context context, IMBusinessParam param) {
    }
}
