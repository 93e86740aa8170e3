// Stand-in for the maker's push SDK: there is no push host, so nothing arrives by itself; a push is delivered by calling dispatch (the host's entry), which hands it to the listeners of its channel and topic.
package com.didi.sdk.push.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DPushManager {

    private static final DPushManager INSTANCE = new DPushManager();

    private final List<DPushComponent> components = new CopyOnWriteArrayList<>();
    private final List<DPushListener> listeners = new CopyOnWriteArrayList<>();
    private boolean started;

    private DPushManager() {
    }

    public static DPushManager getInstance() {
        return INSTANCE;
    }

    public void addExtraPushComponent(DPushComponent component) {
        if (component != null && !components.contains(component)) {
            components.add(component);
            if (started) {
                component.startPush();
            }
        }
    }

    public void startPush() {
        started = true;
        for (DPushComponent component : components) {
            component.startPush();
        }
    }

    public void stopPush() {
        started = false;
        for (DPushComponent component : components) {
            component.stopPush();
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void registerPush(DPushListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterPush(DPushListener listener) {
        listeners.remove(listener);
    }

    /** Delivers a push; returns how many listeners took it. */
    public int dispatch(DPushType type, String topic, byte[] data) {
        DPushBody body = new DPushBody(topic, data);
        List<DPushListener> targets = new ArrayList<>();
        for (DPushListener listener : listeners) {
            if (listener.pushType() == type && (topic == null || topic.equals(listener.topic()))) {
                targets.add(listener);
            }
        }
        for (DPushListener listener : targets) {
            listener.pushBody(body);
        }
        return targets.size();
    }
}
