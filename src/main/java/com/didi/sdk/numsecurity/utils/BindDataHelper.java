/*
 * Process-wide in-memory caches for number-protection data: bind data and pre-call data keyed by
 * order ID, plus encoded number content under arbitrary keys. The maps are static, so every caller
 * shares them through the lazily created singleton. Every accessor except getModifyTel is
 * synchronized on that instance. Entries live until they are removed or cleared, and nothing is
 * persisted.
 */
package com.didi.sdk.numsecurity.utils;

import android.text.TextUtils;

import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;

import java.util.HashMap;

/**
 * 数据存储类
 */
public class BindDataHelper {
    private final String MODIFY_TEL_SEPARATOR = "&";
    private static BindDataHelper sInstance = null;

    /**
     * 绑定数据缓存
     * key:orderId
     */
    private static HashMap<String, NsBindData> nsBindDatas = new HashMap<String, NsBindData>();
    private static HashMap<String, BindData> preCallMap = new HashMap<String, BindData>();
    private static HashMap<String, String> sEncodeDatas = new HashMap<String, String>();

    private BindDataHelper() {

    }

    public static BindDataHelper getInstance() {
        if (null == sInstance) {
            sInstance = new BindDataHelper();
        }
        return sInstance;
    }


    public synchronized void putsEncodeData(String key, String eNumContent) {
        sEncodeDatas.put(key, eNumContent);
    }

    /**
     * A null or empty key returns null without touching the map.
     */
    public synchronized String getsEncodeDatas(String key) {
        return TextUtils.isEmpty(key) ? null : sEncodeDatas.get(key);
    }


    public synchronized void putNsBindDatas(String orderId, NsBindData bindData) {
        nsBindDatas.put(orderId, bindData);
    }

    public synchronized NsBindData getNsBindDatas(String orderId) {
        return nsBindDatas.get(orderId);
    }

    /**
     * Null or empty order IDs are ignored rather than removing a null-keyed entry.
     */
    public synchronized void removeNsBindDatas(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            nsBindDatas.remove(orderId);
        }
    }

    public synchronized void clearNsBindDatas() {
        nsBindDatas.clear();
    }

    public synchronized void putPreCallMap(String orderId, BindData bindData) {
        preCallMap.put(orderId, bindData);
    }

    public synchronized BindData getPreCallMap(String orderId) {
        return preCallMap.get(orderId);
    }

    public synchronized void removePreCallMap(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            preCallMap.remove(orderId);
        }
    }

    public synchronized void clearPreCallMap() {
        preCallMap.clear();
    }

    /**
     * Returns the callTel of the cached bind data. If the order has no entry, or its bindData is
     * null, the dereference throws and the catch turns that into null.
     */
    public String getModifyTel(String orderId) {
        String modifyTel = null;
        try {
            NsBindData nsBindData = getNsBindDatas(orderId);
            modifyTel = nsBindData.bindData.callTel;
        } catch (Exception e) {
            modifyTel = null;
        }
        return modifyTel;
    }
}
