/*
 * Persists the config response as JSON under a fixed key, in a store named
 * "framework-oneconf-store". The store is a lazily created singleton. Building it reads the cache
 * and, if parseable JSON is found, applies it to VasConf through saveConf, so the first
 * getInstance call restores the last saved menu. saveConfig serialises the response with Gson and
 * writes it under the same key.
 */
package com.didiglobal.oasis.common.conf;

import android.text.TextUtils;

import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.store.BaseStore;
import com.google.gson.Gson;

public class VasConfRepository extends BaseStore {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile VasConfRepository instance;
    private static final String KEY = "ride_conf";

    public static VasConfRepository getInstance() {
        if (instance == null) {
            synchronized (VasConfRepository.class) {
                if (instance == null) {
                    instance = new VasConfRepository();
                }
            }
        }
        return instance;
    }

    private VasConfRepository() {
        super("framework-oneconf-store");
        // Reading the cache here is what hands VasConf its earlier values, so merely creating the
        // store has that side effect.
        getConfigFromCache();
    }

    public void saveConfig(VasConfRsp config) {
        String json = new Gson().toJson(config);
        putAndSave(DIDIApplication.getAppContext(), KEY, json);
    }

    public VasConfRsp getConfigFromCache() {
        String strVersion = loadCacheData(KEY);
        if (!TextUtils.isEmpty(strVersion)) {
            // Malformed JSON is caught and printed, leaving VasConf as it was.
            try {
                VasConfRsp config = new Gson().fromJson(strVersion, VasConfRsp.class);
                VasConf.getInstance().saveConf(config);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private String loadCacheData(String key) {
        Object object = getInner(DIDIApplication.getAppContext(), key);
        if (object == null) {
            return null;
        }
        String s = null;
        // The cached value may come back as bytes or as a string; bytes are decoded with the
        // platform default charset, and any other type yields null.
        if (object instanceof byte[]) {
            s = new String((byte[]) object);
        } else if (object instanceof String) {
            s = (String) object;
        }
        return s;
    }

}
