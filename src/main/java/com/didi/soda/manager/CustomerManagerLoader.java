package com.didi.soda.manager;

import com.didi.soda.manager.base.ICustomerHomeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the food-delivery managers by their interface.
 */
public final class CustomerManagerLoader {
    private static final Map<Class<?>, Object> MANAGERS = new HashMap<>();

    static {
        MANAGERS.put(ICustomerHomeManager.class, new HomeManager());
    }

    private CustomerManagerLoader() {
    }

    public static synchronized <T> T loadManager(Class<T> manager) {
        Object impl = MANAGERS.get(manager);
        if (impl == null) {
            throw new IllegalStateException("No food-delivery manager for " + manager.getName());
        }
        return manager.cast(impl);
    }

    /** The home manager: the home feed, when shown, listens for refresh requests. */
    public static final class HomeManager implements ICustomerHomeManager {
        /** Refreshes the home feed. */
        public interface RefreshListener {
            void onRefresh(int source);
        }

        private final List<RefreshListener> mListeners = new ArrayList<>();

        public void addRefreshListener(RefreshListener listener) {
            mListeners.add(listener);
        }

        public void removeRefreshListener(RefreshListener listener) {
            mListeners.remove(listener);
        }

        @Override
        public void locateThenRefreshHome(int source) {
            for (RefreshListener listener : new ArrayList<>(mListeners)) {
                listener.onRefresh(source);
            }
        }
    }
}
