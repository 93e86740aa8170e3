// Stand-in for the maker's push SDK: hands FCM notification taps to the app's listeners; dispatch is the host's entry.
package com.didi.sdk.push.fcm;

import com.didi.sdk.push.manager.DPushBody;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FcmPushDispatcher {

    private static final FcmPushDispatcher INSTANCE = new FcmPushDispatcher();

    private final List<FcmPushListener> listeners = new CopyOnWriteArrayList<>();

    public interface FcmPushListener {
        void onMessageReceived(DPushBody body);
    }

    private FcmPushDispatcher() {
    }

    public static FcmPushDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(FcmPushListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(FcmPushListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(DPushBody body) {
        for (FcmPushListener listener : listeners) {
            listener.onMessageReceived(body);
        }
    }
}
