/*
 * Passes the address parameter, the scene parameter and the callback from the open call to the
 * activity's onCreate through static fields. The fields are volatile, so a value written on one
 * thread is visible on another. Each field is set on its own, so the three are not swapped as one
 * unit. destroy resets all of them to null. The singleton instance carries no state.
 */
package com.didi.map.global.flow.scene.vamos.sug.sugpage;

import com.didi.addressold.vamos.GlobalSugCallback;
import com.didi.map.global.flow.scene.vamos.sug.VamosSugPageSceneParam;
import com.sdk.poibase.AddressParam;

public class VamosSugSceneParamHolder {

    private static volatile AddressParam addressParam;

    private static volatile VamosSugPageSceneParam sugPageSceneParam;

    private static volatile GlobalSugCallback globalSugCallback;

    private VamosSugSceneParamHolder() {

    }

    /**
     * Returns an instance built lazily through the nested holder class. The static accessors never
     * need this instance.
     */
    public static VamosSugSceneParamHolder getInstance() {
        return VamosSugSceneParamHolder.LazySingletonHolder.INSTANCE;
    }

    public static AddressParam getAddressParam() {
        return addressParam;
    }

    public static void setAddressParam(AddressParam addressParam) {
        VamosSugSceneParamHolder.addressParam = addressParam;
    }

    public static VamosSugPageSceneParam getSugPageSceneParam() {
        return sugPageSceneParam;
    }

    public static void setSugPageSceneParam(VamosSugPageSceneParam sugPageSceneParam) {
        VamosSugSceneParamHolder.sugPageSceneParam = sugPageSceneParam;
    }

    public static GlobalSugCallback getGlobalSugCallback() {
        return globalSugCallback;
    }

    public static void setGlobalSugCallback(GlobalSugCallback globalSugCallback) {
        VamosSugSceneParamHolder.globalSugCallback = globalSugCallback;
    }

    /**
     * After this call every getter returns null, so an activity created later shows the
     * invalid-parameter toast and finishes.
     */
    public static void destroy() {
        addressParam = null;
        sugPageSceneParam = null;
        globalSugCallback = null;
    }

    private static class LazySingletonHolder {
        private static final VamosSugSceneParamHolder INSTANCE = new VamosSugSceneParamHolder();
    }

}
