/*
 * Holds one rec/sug result in memory and saves it per type as JSON through PoiStore. Reads prefer
 * the saved JSON and fall back to the in-memory result, so a result outlives the object only after
 * updateData is followed by storeRecSugCache. The two failure times are single timestamps shared
 * by all types. A null store turns every write into a no-op and makes both failure times read 0.
 */
package com.didi.address.cache;

import com.google.gson.Gson;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.store.PoiStore;

/** Keeps the latest rec/sug result in memory and stores it as JSON in PoiStore, keyed by type. */
public class RecCache implements Cache {
    /**
     * The type is appended to this prefix, so each type gets its own store key, e.g. type 2 is
     * saved under "rec_sug_cache_2".
     */
    private static final String KEY_DATA = "rec_sug_cache_";
    private static final String KEY_REC_FAILED = "rec_failed_time";
    private static final String KEY_SUG_FAILED = "sug_failed_time";

    private final Gson mGson = new Gson();
    private final PoiStore mStore;
    /**
     * One in-memory result serves every type: storeRecSugCache writes it under whichever type it
     * is given, and getRecSugCache returns it for any type with no saved entry.
     */
    private RpcRecSug mData;

    public RecCache(RpcRecSug data, PoiStore store) {
        mData = data;
        mStore = store;
    }

    @Override
    public void updateData(RpcRecSug rpcRecSug) {
        mData = rpcRecSug;
    }

    @Override
    public void storeRecSugCache(int type) {
        // Without a result or a store nothing is written, and any entry saved earlier for this
        // type stays as it was.
        if (mData != null && mStore != null) {
            mStore.putString(KEY_DATA + type, mGson.toJson(mData));
        }
    }

    @Override
    public RpcRecSug getRecSugCache(int type) {
        String json = mStore == null ? null : mStore.getString(KEY_DATA + type);
        // With no saved entry or no store, the in-memory result answers, whatever type was asked
        // for.
        if (json == null) {
            return mData;
        }
        try {
            return mGson.fromJson(json, RpcRecSug.class);
        } catch (RuntimeException e) {
            removeRecSugCache(type);
            return null;
        }
    }

    @Override
    public void removeRecSugCache(int type) {
        // The in-memory result is shared, so removing one type also empties it for every other
        // type.
        mData = null;
        if (mStore != null) {
            mStore.remove(KEY_DATA + type);
        }
    }

    @Override
    public void saveRecFailedTime() {
        if (mStore != null) {
            mStore.putLong(KEY_REC_FAILED, System.currentTimeMillis());
        }
    }

    @Override
    public void saveSugFailedTime() {
        if (mStore != null) {
            mStore.putLong(KEY_SUG_FAILED, System.currentTimeMillis());
        }
    }

    @Override
    public long getRecFailedTime() {
        return mStore == null ? 0 : mStore.getLong(KEY_REC_FAILED);
    }

    @Override
    public long getSugFailedTime() {
        return mStore == null ? 0 : mStore.getLong(KEY_SUG_FAILED);
    }
}
