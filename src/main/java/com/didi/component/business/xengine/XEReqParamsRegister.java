/*
 * Stores a request-parameter callback and its scene per template name in XEngineCallbackRegister.
 * Each name holds one callback, so a later registration replaces the earlier one.
 */
package com.didi.component.business.xengine;

import com.didi.component.business.xengine.callback.XEReqParamsCallback;

public class XEReqParamsRegister {

    public static void registerReqParams(String templateName, String scene, XEReqParamsCallback
            reqParamsCallback) {
        XEngineCallbackRegister.registerReqParams(templateName, scene, reqParamsCallback);
    }

    /**
     * Removes both the callback and the scene stored for the name.
     */
    public static void unregisterReqParams(String templateName) {
        XEngineCallbackRegister.unregisterReqParams(templateName);
    }

    /**
     * Without a scene argument, the stored scene is "request_scene_all", the same value that
     * XELogicCallback and XEUICallback return by default from getScene().
     */
    public static void registerReqParams(String templateName, XEReqParamsCallback
            reqParamsCallback) {
        XEngineCallbackRegister.registerReqParams(templateName, "request_scene_all",
                reqParamsCallback);
    }
}
