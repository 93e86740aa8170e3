/*
 * Wraps the OmegaSDK analytics calls. Every trackEvent overload logs the event name through OasLog
 * and then goes through doTrack, passing null for whichever of err or params that overload omits.
 * Global key-value pairs and sessions are passed straight to OmegaSDK. setBusinessId stores the
 * business id resolved by VasBusinessUtils under the global key "g_BizId". The remaining static
 * helpers turn integer status codes into short scene or type strings for use as event parameters.
 */
package com.didiglobal.oasis.common.omega;

import com.didi.sdk.app.BusinessContext;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网约车工具类
 */
public class VasOmegaUtil {

    /**
     * 设置Omega日志开关
     */
    public static void setOmegaDebugMode(boolean isDebug) {
        OmegaSDK.setDebugModel(isDebug);
    }

    public static void trackEvent(String event) {
        OasLog.d("trackEvent:" + event);
        doTrack(event, null, null);
    }

    public static void trackEvent(String event, String err) {
        OasLog.d("trackEvent:" + event);
        doTrack(event, err, null);
    }

    public static void trackEvent(String event, String err, Map<String ,Object> params) {
        OasLog.d("trackEvent:" + event);
        doTrack(event, err, params);
    }

    /**
     * Single hand-off to OmegaSDK shared by all trackEvent overloads; err and params arrive here
     * as null when the caller used a shorter overload.
     */
    private static void doTrack(String event, String err, Map<String ,Object> params) {
        OmegaSDK.trackEvent(event, err, params);
    }

    public static void trackEvent(String event, Map<String ,Object> params) {
        OasLog.d("trackEvent:" + event);
        doTrack(event, null, params);
    }

    /**
     * 埋点并附加关键信息
     */
    public static void trackEvent(String event, String paramName, Object paramValue) {
        OasLog.d("trackEvent:" + event + ",key=" + paramName + ",value=" + paramValue);
        // A new map holding just this one pair is built on each call; HashMap accepts a null key
        // or null value, so neither is rejected before reaching OmegaSDK.
        Map<String, Object> params = new HashMap<>();
        params.put(paramName, paramValue);
        doTrack(event, null, params);
    }

    public static void putGlobal(String key, Object value) {
        // The null check only shapes the log text; a null value is still handed to putGlobalKV.
        OasLog.d("putGlobal:" + key + ", value: " + (value == null ? " is null" : value.toString()));
        OmegaSDK.putGlobalKV(key, value);
    }

    public static void removeGlobal(String key) {
        OasLog.d("removeGlobal:" + key);

        OmegaSDK.removeGlobalKV(key);
    }

    public static void startSession() {
        OmegaSDK.startSession();
    }

    public static void stopSession() {
        OmegaSDK.stopSession();
    }

    /**
     * 设置g_BizId值
     */
    public static void setBusinessId(BusinessContext bizId) {
        putGlobal("g_BizId", VasBusinessUtils.getCurrentBID(bizId));
    }


    /**
     * Maps a status code to a scene name, for example 14 gives "topick" and both 7 and 11 give
     * "cancel". Any unlisted code, such as 3, matches no case and returns null, so callers must
     * allow a null scene.
     */
    public static String getDrvScene(int code) {
        String scene = null;
        switch (code) {
            case 14:
                scene = "topick";
                break;

            case 2:
                scene = "arrival";
                break;

            case 1:
                scene = "pick";
                break;

            case 5:
                scene = "ends";
                break;

            case 4:
                scene = "proc";
                break;

            case 7:
            case 11:
                scene = "cancel";
                break;

        }

        return scene;
    }

    /**
     * Uses the same code-to-scene table as getDrvScene and likewise returns null for any code not
     * listed.
     */
    public static String getPaxScene(int code) {
        String scene = null;
        switch (code) {
            case 14:
                scene = "topick";
                break;

            case 2:
                scene = "arrival";
                break;

            case 1:
                scene = "pick";
                break;

            case 5:
                scene = "ends";
                break;

            case 4:
                scene = "proc";
                break;

            case 7:
            case 11:
                scene = "cancel";
                break;

        }

        return scene;
    }

    /**
     * 状态1，2，4，14有对应类型，其他返回"0"
     */
    public static String getDrvReconfirmType(int status) {
        // The local constants only label the case values, and the returned strings do not follow
        // the status numbers: status 2 yields "3" and status 14 yields "2".
        final int ARRIVED = 1;
        final int ONRIDE = 2;
        final int WAITING = 4;
        final int PAXTIMEOUTCANCEL = 14;

        // "0" is kept for every status outside 1, 2, 4 and 14, so this method never returns null.
        String type = "0";
        switch (status) {
            case ARRIVED:
                type = "1";
                break;
            case ONRIDE:
                type = "3";
                break;
            case WAITING:
                type = "4";
                break;
            case PAXTIMEOUTCANCEL:
                type = "2";
                break;
        }
        return type;
    }

}
