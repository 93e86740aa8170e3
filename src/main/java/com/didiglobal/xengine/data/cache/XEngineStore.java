/*
 * Process-wide singleton that keeps Gson objects in an in-memory cache keyed by string, checking
 * its input on both put and get; construction also obtains a SharedPreferences handle through
 * SystemUtils.
 */
package com.didiglobal.xengine.data.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.LruCache;

import com.didi.sdk.apm.SystemUtils;
import com.google.gson.JsonObject;

public class XEngineStore {

    private static final String SP_NAME = "X_ENGINE_SP";

    //android自带的高效缓存
    private LruCache<String, JsonObject> lruCache;

    private SharedPreferences mSp;

    private XEngineStore(Context context) {
        mSp = SystemUtils.getSharedPreferences(context, SP_NAME, Context.MODE_PRIVATE);
        // LruCache by default counts each entry as one, so at most 16 objects stay cached and a
        // seventeenth put evicts the least recently used one.
        lruCache = new LruCache<>(16);
    }

    private static volatile XEngineStore instance = null;

    /**
     * Double-checked locking on the volatile field builds one instance; only the first caller's
     * context is used.
     */
    public static XEngineStore getInstance(Context context) {
        if (instance == null) {
            synchronized (XEngineStore.class) {
                if (instance == null) {
                    instance = new XEngineStore(context);
                }
            }
        }
        return instance;
    }

    public void put(String key, JsonObject jsonObject) {
        if (TextUtils.isEmpty(key) || jsonObject == null) {
            return;
        }
        lruCache.put(key, jsonObject);
    }

    public JsonObject get(String key) {
        // LruCache rejects null keys, so a null key returns null here instead of throwing.
        if (key == null) {
            return null;
        }
        return lruCache.get(key);
    }

}
