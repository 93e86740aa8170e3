/*
 * Holds the app-wide XEngine callbacks in static maps keyed by template name. These are lists of
 * UI and logic callbacks, one request-parameter callback per name, and the scene string stored
 * beside it. The register classes in this package add and remove entries through the
 * package-private methods. The public getters hand out the live maps themselves, so readers see
 * later changes. Empty names and null callbacks are ignored on every add and on every removal by
 * callback.
 */
package com.didi.component.business.xengine;

import android.text.TextUtils;

import com.didi.component.business.xengine.callback.XELogicCallback;
import com.didi.component.business.xengine.callback.XEReqParamsCallback;
import com.didi.component.business.xengine.callback.XEUICallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 将XEngine的回调集中放到这
 */
public class XEngineCallbackRegister {

    /**
     * Keeps UI callbacks per template name in registration order; adding the same callback twice
     * stores it twice.
     */
    private static Map<String, List<XEUICallback>> UI_CALLBACK_MAP =
                                            new ConcurrentHashMap<String, List<XEUICallback>>();
    private static Map<String, List<XELogicCallback>> LOGIC_CALLBACK_MAP =
                                            new ConcurrentHashMap<String, List<XELogicCallback>>();

    /**
     * Holds one callback per template name. SCENE_MAP keeps the scene under the same key, and the
     * two are added and removed together.
     */
    private static Map<String, XEReqParamsCallback> REQUEST_PARAMS_MAP =
                                            new ConcurrentHashMap<>();

    private static Map<String, String> SCENE_MAP = new ConcurrentHashMap<String, String>();

    static void registerUiCallback(String templateName, XEUICallback callback) {
        if (TextUtils.isEmpty(templateName) || callback == null) {
            return;
        }
        // Reads the list, creates it if absent, appends to it and puts it back. The put matters
        // only for a new list, because an existing list is changed in place.
        List<XEUICallback> callbackList = UI_CALLBACK_MAP.get(templateName);
        if (callbackList == null) {
            callbackList = new ArrayList<>();
        }
        callbackList.add(callback);
        UI_CALLBACK_MAP.put(templateName, callbackList);
    }

    static void registerLogicCallback(String templateName, XELogicCallback callback) {
        if (TextUtils.isEmpty(templateName) || callback == null) {
            return;
        }
        // Follows the same read, create, append and put sequence as registerUiCallback, for logic
        // callbacks.
        List<XELogicCallback> callbackList = LOGIC_CALLBACK_MAP.get(templateName);
        if (callbackList == null) {
            callbackList = new ArrayList<>();
        }
        callbackList.add(callback);
        LOGIC_CALLBACK_MAP.put(templateName, callbackList);
    }

    static void unregisterUiCallback(String templateName, XEUICallback callback) {
        if (TextUtils.isEmpty(templateName) || callback == null) {
            return;
        }
        List<XEUICallback> callbackList = UI_CALLBACK_MAP.get(templateName);
        if (callbackList != null) {
            // List.remove drops only the first equal entry, so a callback registered twice needs
            // two calls. An emptied list stays in the map under its name.
            callbackList.remove(callback);
        }
    }

    static void unregisterLogicCallback(String templateName, XELogicCallback callback) {
        if (TextUtils.isEmpty(templateName) || callback == null) {
            return;
        }
        List<XELogicCallback> callbackList = LOGIC_CALLBACK_MAP.get(templateName);
        if (callbackList != null) {
            callbackList.remove(callback);
        }
    }

    static void unregisterLogicCallback(String templateName) {
        if (TextUtils.isEmpty(templateName)) {
            return;
        }
        // Drops the whole callback list for the name, however many callbacks it held.
        LOGIC_CALLBACK_MAP.remove(templateName);
    }

    static void registerReqParams(String templateName, String scene,
                                  XEReqParamsCallback callback) {
        if (TextUtils.isEmpty(templateName) || callback == null) {
            return;
        }
        // The scene is stored first. ConcurrentHashMap rejects null values, so a null scene throws
        // a NullPointerException here, and the callback is never stored.
        SCENE_MAP.put(templateName, scene);
        REQUEST_PARAMS_MAP.put(templateName, callback);
    }

    static void unregisterReqParams(String templateName) {
        if (TextUtils.isEmpty(templateName)) {
            return;
        }
        if (REQUEST_PARAMS_MAP != null) {
            REQUEST_PARAMS_MAP.remove(templateName);
        }
        if (SCENE_MAP != null) {
            SCENE_MAP.remove(templateName);
        }
    }

    /**
     * Returns the live map rather than a copy, as the other getters do.
     */
    public static Map<String, List<XEUICallback>> getUICallbackMap() {
        return UI_CALLBACK_MAP;
    }

    public static Map<String, List<XELogicCallback>> getLogicCallbackMap() {
        return LOGIC_CALLBACK_MAP;
    }

    public static Map<String, XEReqParamsCallback> getReqCallbackMap() {
        return REQUEST_PARAMS_MAP;
    }

    public static Map<String, String> getSceneMap() {
        return SCENE_MAP;
    }
}
