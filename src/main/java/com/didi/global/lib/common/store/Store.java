/*
 * Keeps a process-wide registry of observable single-value stores, one per key built from class
 * name, data key and business key. store and getOrCreateStore create entries on first use, while
 * getStore and getData only look them up. Each store holds one value and accepts or returns it
 * only when that value's data key matches the store's own. setData notifies observers with the new
 * value. Static methods synchronize on the class and instance reads and writes synchronize on the
 * instance.
 */
package com.didi.global.lib.common.store;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public final class Store<T> extends Observable {

    /**
     * Stands in for an absent data or business key, so null and empty map to the same store key.
     */
    private static final String DEFAULT_KEY = "NONE";
    private static final String KEY_SEPARATOR = "|";
    /**
     * Registry keyed by generated store key; no code here removes entries, so a store lives for
     * the process.
     */
    private static final Map<String, Store<?>> sStoreMap = new HashMap<String, Store<?>>();

    private final Class<T> mCls;
    private final String mDataKey;
    private final String mBizKey;
    private final String mStoreKey;
    private T mData;

    /**
     * For example, class com.a.B with a null data key and business key "x" gives "com.a.B|NONE|x";
     * a null class gives the empty string, which lookups treat as no store.
     */
    public static String generateStoreKey(Class<?> cls, String dataKey, String bizKey) {
        if (cls == null) {
            return "";
        }
        return cls.getName() + KEY_SEPARATOR + (TextUtils.isEmpty(dataKey) ? DEFAULT_KEY : dataKey)
                + KEY_SEPARATOR + (TextUtils.isEmpty(bizKey) ? DEFAULT_KEY : bizKey);
    }

    /**
     * 根据storekey获取Store实例
     */
    public static synchronized <T> Store<T> getStore(String storeKey) {
        if (TextUtils.isEmpty(storeKey)) {
            return null;
        }
        return (Store<T>) sStoreMap.get(storeKey);
    }

    /**
     * 根据storekey直接获取数据
     */
    public static synchronized <T> T getData(String storeKey) {
        Store<T> s = getStore(storeKey);
        return s == null ? null : s.getData();
    }

    /**
     * 通过参数获取一个Store实例
     *
     * @param cls     Class对象
     * @param dataKey 数据key
     * @param bizKey  业务key
     */
    public static synchronized <T> Store<T> getStore(Class<T> cls, String dataKey, String bizKey) {
        String key = generateStoreKey(cls, dataKey, bizKey);
        return getStore(key);
    }

    /**
     * 通过参数获取对应的数据
     *
     * @param cls     Class对象
     * @param dataKey 数据key
     * @param bizKey  业务key
     */
    public static synchronized <T> T getData(Class<T> cls, String dataKey, String bizKey) {
        Store<T> s = getStore(cls, dataKey, bizKey);
        return s == null ? null : s.getData();
    }

    /**
     * Returns null only when cls is null, since any class yields a non-empty key.
     */
    public static synchronized <T> Store<T> getOrCreateStore(Class<T> cls, String dataKey,
                                                             String bizKey) {
        String storeKey = generateStoreKey(cls, dataKey, bizKey);
        if (TextUtils.isEmpty(storeKey)) {
            return null;
        }

        Store<T> s = (Store<T>) sStoreMap.get(storeKey);
        if (s == null) {
            s = new Store<T>(cls, dataKey, bizKey);
            sStoreMap.put(storeKey, s);
        }
        return s;
    }

    /**
     * 存储一个对象
     *
     * @param cls     数据的Class对象
     * @param data    存储的数据，一定是同一类型、同一dataKey。
     * @param bizKey  业务key
     */
    public static synchronized <T> Store<T> store(Class<T> cls, T data, String bizKey) {
        if (cls == null && data == null) {
            return null;
        }
        // With no class given, the runtime class of data is used, so a subclass instance lands in
        // a different store than its declared type would.
        if (cls == null) {
            cls = (Class<T>) data.getClass();
        }

        String dataKey = DEFAULT_KEY;
        // The key comes from the data itself when it implements IStoreCallback, otherwise NONE.
        if (data instanceof IStoreCallback) {
            dataKey = ((IStoreCallback) data).getDataKey();
        }

        String storeKey = generateStoreKey(cls, dataKey, bizKey);
        Store<T> s = (Store<T>) sStoreMap.get(storeKey);
        if (s == null) {
            s = new Store<T>(cls, dataKey, bizKey);
            sStoreMap.put(storeKey, s);
        }

        // The key check passes here because the store was chosen by the same data key, so
        // observers are notified on each call, including with null data.
        s.setData(data);
        return s;
    }

    private Store(Class<T> cls, String dataKey, String bizKey) {
        mCls = cls;
        mDataKey = dataKey;
        mBizKey = bizKey;
        mStoreKey = generateStoreKey(cls, dataKey, bizKey);
    }

    public Class<T> getCls() {
        return mCls;
    }

    public String generateDataKey() {
        return mDataKey;
    }

    public String getBizKey() {
        return mBizKey;
    }

    public String getStoreKey() {
        return mStoreKey;
    }

    public synchronized T getData() {
        // Rechecks the held value's key, so a value whose getDataKey has changed since it was
        // stored reads as null.
        String dataKey = generateDataKey(mData, mDataKey);
        if (isDataKeyMatched(dataKey, mDataKey)) {
            return mData;
        }
        return null;
    }

    /**
     * A value whose key differs from the store's is rejected with false and no notification; for
     * example, a store with data key "a" rejects a value whose getDataKey returns "b".
     */
    public synchronized boolean setData(T data) {
        String dataKey = generateDataKey(data, mDataKey);
        if (isDataKeyMatched(dataKey, mDataKey)) {
            mData = data;
            setChanged();
            notifyObservers(mData);
            return true;
        }
        return false;
    }

    private String generateDataKey(Object data, String defaultKey) {
        // Null takes the store's own key so it always matches, which lets setData(null) clear the
        // value.
        if (data == null) {
            return defaultKey;
        }
        if (data instanceof IStoreCallback) {
            return ((IStoreCallback) data).getDataKey();
        } else {
            return DEFAULT_KEY;
        }
    }

    /**
     * Empty keys match anything; NONE matches an empty or NONE store key; otherwise the keys must
     * be equal, so plain data (NONE) is refused by a store keyed "a".
     */
    private boolean isDataKeyMatched(String dataKey, String defaultKey) {
        if (TextUtils.isEmpty(dataKey) || (DEFAULT_KEY.equals(dataKey) && (TextUtils.isEmpty(defaultKey)
                || DEFAULT_KEY.equals(defaultKey)))) {
            return true;
        }
        return dataKey.equals(defaultKey);
    }

}
