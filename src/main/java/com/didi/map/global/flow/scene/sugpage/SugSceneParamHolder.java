/*
 * Keeps the suggestion screen's address parameter, scene parameter and callback in static fields,
 * so GlobalSugActivity.open can hand objects that are not put in an Intent to the activity it
 * starts. Setters overwrite the values and destroy nulls all three, and the activity clears them
 * when it finishes.
 */
package com.didi.map.global.flow.scene.sugpage;

import com.didi.address.GlobalSugCallback;
import com.didi.map.global.flow.scene.order.sug.SugPageSceneParam;
import com.sdk.poibase.AddressParam;

/**
 * 使用holder解决非基本类型序列化的问题
 */
public class SugSceneParamHolder {

    /**
     * Static and volatile, so there is one shared set of values for the process and each write is
     * visible to reads on other threads.
     */
    private static volatile AddressParam sAddressParam;
    private static volatile SugPageSceneParam sSugPageSceneParam;
    private static volatile GlobalSugCallback sGlobalSugCallback;

    /**
     * Returns the single lazily created instance, and all accessors are static and do not use it.
     */
    public static SugSceneParamHolder getInstance() {
        return LazySingletonHolder.INSTANCE;
    }

    private SugSceneParamHolder() {
    }

    private static class LazySingletonHolder {
        private static final SugSceneParamHolder INSTANCE = new SugSceneParamHolder();
    }

    public static AddressParam getAddressParam() {
        return sAddressParam;
    }

    public static void setAddressParam(AddressParam sugPageAddressParam) {
        SugSceneParamHolder.sAddressParam = sugPageAddressParam;
    }

    public static SugPageSceneParam getSugPageSceneParam() {
        return sSugPageSceneParam;
    }

    public static void setSugPageSceneParam(SugPageSceneParam sugPageSceneParam) {
        SugSceneParamHolder.sSugPageSceneParam = sugPageSceneParam;
    }

    public static GlobalSugCallback getGlobalSugCallback() {
        return sGlobalSugCallback;
    }

    public static void setGlobalSugCallback(GlobalSugCallback globalSugCallback) {
        SugSceneParamHolder.sGlobalSugCallback = globalSugCallback;
    }

    public static void destroy() {
        sAddressParam = null;
        sSugPageSceneParam = null;
        sGlobalSugCallback = null;
    }
}
