package com.didiglobal.oasis.travel.psnger.core.order;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus of the order SDKs: pushes are sent here under an event name and reach the receivers
 * registered under that name (the polling managers), in the sender's thread.
 */
public class OrderEventManager {

    private static final OrderEventManager INSTANCE = new OrderEventManager();

    private final Map<String, List<DiDiEventReceiver<?>>> mReceivers = new ConcurrentHashMap<>();

    public interface DiDiEventReceiver<T> {
        void onReceive(String event, T data);
    }

    protected OrderEventManager() {
    }

    public static OrderEventManager getIntance() {
        return INSTANCE;
    }

    public void registerEventReceiver(String event, DiDiEventReceiver<?> receiver) {
        if (event == null || receiver == null) {
            return;
        }
        List<DiDiEventReceiver<?>> list = mReceivers.computeIfAbsent(event, k -> new CopyOnWriteArrayList<>());
        if (!list.contains(receiver)) {
            list.add(receiver);
        }
    }

    public void unregisterEventReceiver(String event, DiDiEventReceiver<?> receiver) {
        List<DiDiEventReceiver<?>> list = event == null ? null : mReceivers.get(event);
        if (list != null) {
            list.remove(receiver);
        }
    }

    /** Hands the data to every receiver of the event; a receiver of another data type is skipped. */
    @SuppressWarnings("unchecked")
    public void sendDiDiEvent(String event, Object data) {
        List<DiDiEventReceiver<?>> list = event == null ? null : mReceivers.get(event);
        if (list == null) {
            return;
        }
        for (DiDiEventReceiver<?> receiver : list) {
            try {
                ((DiDiEventReceiver<Object>) receiver).onReceive(event, data);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }
}
