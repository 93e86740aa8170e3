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
        MANAGERS.put(com.didi.soda.manager.base.ICustomerBusinessManager.class, new BusinessManager());
        MANAGERS.put(com.didi.soda.manager.base.ICustomerGoodsManager.class, new GoodsManager());
        MANAGERS.put(com.didi.soda.manager.base.ICustomerAddressManager.class, new AddressManager());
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

        /** The source of a refresh for an address the user chose (the locating sources are positive). */
        public static final int SOURCE_ADDRESS = -1;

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

        /** The chosen address becomes the delivery address, and the feed refreshes for it. */
        @Override
        public void refreshHomeByAddress(com.didi.soda.customer.foundation.rpc.entity.address.AddressEntity address) {
            ((AddressManager) loadManager(com.didi.soda.manager.base.ICustomerAddressManager.class)).setDelieveryAddress(address);
            for (RefreshListener listener : new ArrayList<>(mListeners)) {
                listener.onRefresh(SOURCE_ADDRESS);
            }
        }
    }

    /** The address manager: the delivery address the user chose last. */
    public static final class AddressManager implements com.didi.soda.manager.base.ICustomerAddressManager {
        private com.didi.soda.customer.foundation.rpc.entity.address.AddressEntity mAddress;

        @Override
        public com.didi.soda.customer.foundation.rpc.entity.address.AddressEntity getDelieveryAddress() {
            return mAddress;
        }

        public void setDelieveryAddress(com.didi.soda.customer.foundation.rpc.entity.address.AddressEntity address) {
            mAddress = address;
        }
    }

    /** The shop manager: the open shop page listens for refresh requests. */
    public static final class BusinessManager implements com.didi.soda.manager.base.ICustomerBusinessManager {
        public interface RefreshListener {
            void onRefresh(com.didi.soda.business.model.BusinessActionParam param);
        }

        private final List<RefreshListener> mListeners = new ArrayList<>();

        public void addRefreshListener(RefreshListener listener) {
            mListeners.add(listener);
        }

        public void removeRefreshListener(RefreshListener listener) {
            mListeners.remove(listener);
        }

        @Override
        public void refreshBusinessPage(com.didi.soda.business.model.BusinessActionParam param) {
            for (RefreshListener listener : new ArrayList<>(mListeners)) {
                listener.onRefresh(param);
            }
        }
    }

    /** The dish manager: keeps the shop's current offer info for the dish pages. */
    public static final class GoodsManager implements com.didi.soda.manager.base.ICustomerGoodsManager {
        private Object mActInfo;

        public Object getActInfo() {
            return mActInfo;
        }

        @Override
        public void setActInfo(Object actInfo) {
            mActInfo = actInfo;
        }
    }
}
