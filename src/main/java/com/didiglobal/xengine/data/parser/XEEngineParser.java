/*
 * parse checks the top-level errno. On success it hands the whole answer to the commit callback
 * and passes the "data" object on to parseAndDispatch. parseAndDispatch walks the template map,
 * not the answer, so only scenes with registered templates are read and any other scenes in the
 * answer are ignored. Each scene goes through EngineDataHandler with the requested scene and the
 * handle callback before dispatch. Failures of required scenes are collected and reported in one
 * onFailed call after the loop.
 */
package com.didiglobal.xengine.data.parser;

import android.content.Context;

import com.android.didi.bfflib.BffExtra;
import com.didiglobal.xengine.XEngineCallback;
import com.didiglobal.xengine.XEngineCommitCallback;
import com.didiglobal.xengine.XEngineDataHandleCallback;
import com.didiglobal.xengine.component.XEComponent;
import com.didiglobal.xengine.data.exception.NoMatchException;
import com.didiglobal.xengine.data.handle.EngineDataHandler;
import com.didiglobal.xengine.data.model.XEngineData;
import com.didiglobal.xengine.template.temp.XETemplateComponent;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the card engine's answer: {errno, data: {scene: {errno, com_type, data | list}}}. A logic
 * scene (com_type 2) goes to onSuccessWithLogic, a UI scene to onSuccessWithUIList with its
 * rendered cards; required scenes that are missing or failed go to onFailed.
 */
public class XEEngineParser {

    public static void parse(Context context, String scene, Map<String, List<XETemplateComponent>> templateMap,
                             Set<String> requiredScenes, JsonObject json, XEngineCallback callback,
                             BffExtra extra, XEngineDataHandleCallback handleCallback) {
        parse(context, scene, templateMap, requiredScenes, json, callback, null, extra, handleCallback);
    }

    public static void parse(Context context, String scene, Map<String, List<XETemplateComponent>> templateMap,
                             Set<String> requiredScenes, JsonObject json, XEngineCallback callback,
                             XEngineCommitCallback commitCallback, BffExtra extra,
                             XEngineDataHandleCallback handleCallback) {
        // A null answer or a non-zero errno fails the whole call; a missing errno counts as 0. The
        // load callback gets the map built from the required scenes, the commit callback gets a
        // NoMatchException, and no scene is parsed.
        if (json == null || XEParserUtil.getAsInt(XEParseConst.XE_ERRNO, json, 0) != 0) {
            if (callback != null) {
                callback.onFailed(XEParserUtil.parseFailedMap(requiredScenes));
            }
            if (commitCallback != null) {
                commitCallback.onFailed(new NoMatchException("engine answer failed"));
            }
            return;
        }
        if (commitCallback != null) {
            // The commit callback sees the whole answer before any scene is dispatched.
            commitCallback.onSuccess(json);
        }
        JsonObject scenes = XEParserUtil.getAsObject(XEParseConst.XE_DATA, json);
        parseAndDispatch(context, templateMap, requiredScenes, callback, scene, handleCallback, scenes);
    }

    public static void parseAndDispatch(Context context, Map<String, List<XETemplateComponent>> templateMap,
                                        Set<String> requiredScenes, XEngineCallback callback, String scene,
                                        XEngineDataHandleCallback handleCallback, JsonObject scenes) {
        Map<String, Exception> failed = new HashMap<>();
        XEUIParser uiParser = new XEUIParser();
        for (Map.Entry<String, List<XETemplateComponent>> entry : templateMap.entrySet()) {
            String name = entry.getKey();
            // When the answer has no "data" object, every scene reads as null, so each required
            // scene ends up in the failed map.
            JsonObject sceneJson = scenes == null ? null : XEParserUtil.getAsObject(name, scenes);
            // A scene that is absent or has a non-zero errno is skipped, and only required ones
            // are recorded. For example, with required {A, B} and B at errno 1, B gives one
            // failure while A still dispatches.
            if (sceneJson == null || XEParserUtil.getAsInt(XEParseConst.XE_ERRNO, sceneJson, 0) != 0) {
                if (requiredScenes != null && requiredScenes.contains(name)) {
                    failed.put(name, new NoMatchException("scene " + name + " missing or failed"));
                }
                continue;
            }
            // When the data handler returns null, the scene is dropped without being counted as
            // failed.
            sceneJson = EngineDataHandler.dataHandle(sceneJson, scene, handleCallback);
            // Without a load callback, scenes still go through the data handler, but nothing is
            // parsed or dispatched.
            if (sceneJson == null || callback == null) {
                continue;
            }
            // A missing com_type counts as a UI scene.
            int type = XEParserUtil.getAsInt(XEParseConst.XE_COM_TYPE, sceneJson, XEParseConst.XE_COM_TYPE_UI);
            if (type == XEParseConst.XE_COM_TYPE_LOGIC) {
                JsonObject data = XEParserUtil.getAsObject(XEParseConst.XE_DATA, sceneJson);
                // A logic scene hands over its "data" object, or the scene object itself when it
                // has none.
                callback.onSuccessWithLogic(new XEngineData(name, data == null ? sceneJson : data));
            } else {
                JsonObject data = XEParserUtil.getAsObject(XEParseConst.XE_DATA, sceneJson);
                // One XEUIParser serves every scene of this answer. Each UI scene renders its own
                // templates against its data or, when it has none, against the scene object.
                List<XEComponent> components = uiParser.parseList(context, entry.getValue(), data == null ? sceneJson : data);
                // onSuccessWithUIList gets the full scene object, not just its data part.
                callback.onSuccessWithUIList(sceneJson, name, components);
            }
        }
        // Failures are reported after all successes, and only when a load callback exists.
        if (!failed.isEmpty() && callback != null) {
            callback.onFailed(failed);
        }
    }
}
