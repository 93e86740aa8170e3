/*
 * Builds the query map for the config request and declares the RPC service that sends it.
 * createParams gathers the app version, an optional current version, the location, the map type, a
 * test flag, the login token and the screen size. It then passes the map through
 * CommonParamsUtil.addCommonParam. MisConfigService takes that map as query parameters and returns
 * the raw string response on a worker thread. getUrl supplies the base address.
 */
package com.didi.sdk.misconfig.store;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.developermode.DevModePreference;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.util.AppUtils;
import com.didi.sdk.util.CommonParamsUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.WindowUtil;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * 返回MisConfig接口所需要的参数
 *
 */
public class MisConfigServerParams {
    private static final String TAG = "MisConfigParams";

    public static final String PARAM_PIXEL = "pixels";
    public static final String PARAM_VERSION = "appVersion";
    public static final String PARAM_CUR_VERSION = "curVersion";
    public static final String PARAM_LAT = "lat";
    public static final String PARAM_LNG = "lng";
    public static final String PARAM_MAP_TYPE = "maptype";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_TEST = "test";

    /**
     * 包括GPS信息，设备信息，登录信息等创建参数表
     *
     * @param mapType    地图类型
     * @param lat        纬度
     * @param lng        经度
     * @param curVersion 当前版本
     * @param context    上下文
     * @return a parameter map for Conf request
     */
    public static HashMap<String, Object> createParams(String mapType,
                                                       double lat, double lng, String curVersion, Context context) {
        HashMap<String, Object> paramMap = new HashMap<>();

        String version = SystemUtil.getVersionName();
        if (!TextUtils.isEmpty(version)) {
            // Anything from the first '-' onward is dropped, so "6.1.2-beta" is sent as "6.1.2". A
            // version with no '-' is sent unchanged.
            int index = version.indexOf('-');
            if (index != -1) {
                version = version.substring(0, index);
            }
        }
        paramMap.put(PARAM_VERSION, version);

        // curVersion is left out of the map when it is null or empty, rather than sent blank.
        if (!TextUtils.isEmpty(curVersion)) {
        	paramMap.put(PARAM_CUR_VERSION, curVersion);
        }

        paramMap.put(PARAM_LAT, lat);
        paramMap.put(PARAM_LNG, lng);
        paramMap.put(PARAM_MAP_TYPE, mapType);

        // The test key is added only when the developer-mode flag is on. Otherwise it is absent,
        // not 0.
        if (DevModePreference.getMisConfigTestFlag(context)) {
            paramMap.put(PARAM_TEST, 1);
        }
        paramMap.put(PARAM_TOKEN, NationTypeUtil.getNationComponentData().getLoginInfo().getToken());

        // 屏幕大小
        int pixel = WindowUtil.getWindowWidth(context);
        // The pixels value is width then height, for example "1080*1920".
        String pixelStr = String.valueOf(pixel + "*" + WindowUtil.getWindowHeight(context));
        paramMap.put(PARAM_PIXEL, pixelStr);

        // The cast assumes addCommonParam returns the same HashMap type it was given.
        return (HashMap<String, Object>) CommonParamsUtil.addCommonParam(paramMap,
                context);
    }

    public static String getUrl(Context context) {
        if (AppUtils.isTestNow(context)) {
        }
        // The same base address is returned in every case.
        return "https://conf.example";
    }

    @Path("/global")
    public interface MisConfigService extends RpcService {
        @Path("/one/conf")
        @Serialization(value = GsonSerializer.class)
        @Deserialization(StringDeserializer.class)
        Object getMisConfigFromNet(@QueryParameter(value = "") HashMap<String, Object> paramsMap,
                @TargetThread(ThreadType.WORKER) Callback<String> callback);
    }
}
