package com.didi.component.core.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The page-wide event bus of the component framework. Events are keyed by a string; a key
 * published without a payload reaches its listeners with a {@link NullEvent}. Listeners are called
 * on the main thread: a publish from the main thread delivers at once, from any other thread (or
 * through {@link #publishAsync}) it is posted. A sticky event is kept until removed and is handed
 * to each later sticky subscriber of its key.
 */
public class BaseEventPublisher {

    private static final BaseEventPublisher sPublisher = new BaseEventPublisher();

    private final Map<String, List<OnEventListener>> mListeners = new HashMap<>();

    private final Map<String, Object> mStickyEvents = new HashMap<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static BaseEventPublisher getPublisher() {
        return sPublisher;
    }

    public <T> void subscribe(String key, OnEventListener<T> listener) {
        if (key == null || listener == null) {
            return;
        }
        synchronized (mListeners) {
            List<OnEventListener> list = mListeners.get(key);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                mListeners.put(key, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /**
     * Subscribes and, when a sticky event of the key is kept, hands it to the listener at once.
     */
    public <T> void subscribeSticky(String key, OnEventListener<T> listener) {
        subscribe(key, listener);
        Object sticky;
        boolean has;
        synchronized (mStickyEvents) {
            has = mStickyEvents.containsKey(key);
            sticky = mStickyEvents.get(key);
        }
        if (has && listener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                deliver(listener, key, sticky);
            } else {
                final OnEventListener<T> target = listener;
                final String targetKey = key;
                final Object targetEvent = sticky;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(target, targetKey, targetEvent);
                    }
                });
            }
        }
    }

    public <T> void unsubscribe(String key, OnEventListener<T> listener) {
        if (key == null || listener == null) {
            return;
        }
        synchronized (mListeners) {
            List<OnEventListener> list = mListeners.get(key);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) {
                    mListeners.remove(key);
                }
            }
        }
    }

    public void publish(String key) {
        publish(key, NullEvent.INSTANCE);
    }

    public void publish(final String key, final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(key, event);
        } else {
            publishAsync(key, event);
        }
    }

    public void publishAsync(String key) {
        publishAsync(key, NullEvent.INSTANCE);
    }

    public void publishAsync(final String key, final Object event) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(key, event);
            }
        });
    }

    public void publishSticky(String key) {
        publishSticky(key, NullEvent.INSTANCE);
    }

    public void publishSticky(String key, Object event) {
        synchronized (mStickyEvents) {
            mStickyEvents.put(key, event == null ? NullEvent.INSTANCE : event);
        }
        publish(key, event);
    }

    public void removeStickyEvent(String key) {
        synchronized (mStickyEvents) {
            mStickyEvents.remove(key);
        }
    }

    /** The kept sticky event of the key, null when there is none. */
    public Object getStickyEvent(String key) {
        synchronized (mStickyEvents) {
            return mStickyEvents.get(key);
        }
    }

    private void dispatch(String key, Object event) {
        List<OnEventListener> list;
        synchronized (mListeners) {
            List<OnEventListener> current = mListeners.get(key);
            if (current == null) {
                return;
            }
            list = new ArrayList<>(current);
        }
        for (OnEventListener listener : list) {
            deliver(listener, key, event);
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(OnEventListener listener, String key, Object event) {
        try {
            listener.onEvent(key, event == null ? NullEvent.INSTANCE : event);
        } catch (ClassCastException e) {
            // A listener typed for another payload of the same key does not take this one.
        }
    }

    public interface OnEventListener<T> {
        void onEvent(String key, T event);
    }

    /**
     * The payload of an event published without one.
     */
    public static final class NullEvent {
        public static final NullEvent INSTANCE = new NullEvent();

        private NullEvent() {
        }
    }
}
