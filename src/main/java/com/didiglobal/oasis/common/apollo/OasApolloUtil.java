/*
 * Reads remote feature toggles and their experiment parameters through the Apollo SDK and turns
 * them into typed settings for features such as panel rendering, tracking uploads and trip
 * recording. getStatus and getParam wrap each SDK call so that an exception is logged and the
 * given default is returned instead. getParamByStatus reads a parameter only while its toggle is
 * allowed, and can optionally keep the value in OasApolloCache. Each feature accessor supplies a
 * toggle name, a parameter key and a default, then converts the raw value, usually by comparing an
 * int flag with 1.
 */
package com.didiglobal.oasis.common.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didiglobal.oasis.common.log.OasLog;

public class OasApolloUtil {
    /**
     * 是否对地图流程的用户手机号进行加国家区号操作
     *
     * @return true 加国家区号 false 不加
     */
    public static boolean needMapFlowPhoneCounrtryPrefix() {
        // 全局开关
        return OasApolloUtil.getStatus("global_map_flow_param_phone_with_prefix_toggle", false);
    }

    /**
     * Uncached form: every call queries the toggle again.
     */
    private static <T> T getParamByStatus(String toggleName, String param, T paramDefault) {
        return getParamByStatus(toggleName, param, paramDefault, false);
    }

    private static <T> T getParamByStatus(String toggleName, String param, T paramDefault, boolean needCache) {
        // With caching, a stored non-null value is returned even if the toggle has since been
        // turned off. Any value read while the toggle is allowed is stored, including a default
        // returned after a failed read. A default returned because the toggle is off is not
        // stored, so it is checked again on the next call.
        if (needCache) {
            T t = OasApolloCache.getValueFromCache(toggleName, param);
            if (t != null) {
                return t;
            }
            if (getStatus(toggleName)) {
                T paramValue = getParam(toggleName, param, paramDefault);
                OasApolloCache.putValueToCache(toggleName, param, paramValue);
                return paramValue;
            } else {
                return paramDefault;
            }
        } else {
            if (getStatus(toggleName)) {
                return getParam(toggleName, param, paramDefault);
            }
        }
        return paramDefault;
    }

    public static boolean getStatus(String toggleName) {
        return getStatus(toggleName, false);
    }

    public static boolean getStatus(String toggleName, boolean defaultValue) {
        try {
            // A null toggle falls through to defaultValue, and a thrown exception is logged and
            // also ends in defaultValue.
            IToggle toggle = Apollo.getToggle(toggleName, defaultValue);
            if (null != toggle) {
                return toggle.allow();
            }
        } catch (Exception e) {
            OasLog.e(e.getMessage());
        }
        return defaultValue;
    }

    public static void addToTotalSample(String toggleName) {
        try {
            // The returned toggle is discarded, and failures are only logged.
            Apollo.getToggle(toggleName, false);
        } catch (Exception e) {
            OasLog.e(e.getMessage());
        }
    }

    public static <T> T getParam(String toggleName, String param, T paramDefault) {
        try {
            // Any failure along this chain, including a null toggle or experiment, is caught and
            // yields paramDefault. T is inferred from paramDefault, so an int default expects an
            // Integer parameter.
            return Apollo.getToggle(toggleName).getExperiment().getParam(param, paramDefault);
        } catch (Exception e) {
            OasLog.e(e.getMessage());
            return paramDefault;
        }
    }

    /**
     * 延迟渲染x-panel背景图片开关
     *
     * @return true，需要延迟渲染；false，表示不需要延迟渲染
     */
    public static boolean isXpanelBgLazySet() {
        return getStatus("global_app_xpanel_bg_lazy_set", false);
    }

    /**
     * xpanel 是否使用BFF接口
     *
     * @return true : 使用BFF接口
     */
    public static boolean isXPanelUseBff() {
        // Read directly, without checking the toggle status first; only the value 1 enables BFF,
        // and the default 0 disables it.
        int useBff = getParam("global_xpanel_sort_bff", "useBFF", 0);
        return useBff == 1;
    }

    public static boolean isRiderSafetyToolkitShare() {
        return getParamByStatus("ab_rider_safety_toolkit_share_via_social", "flag", 0) == 1;
    }

    /**
     * 获取定位上传频率
     *
     * @return 频率上限
     */
    public static int getUploadFrequencyThreshold() {
        // The configured value is multiplied by 1000, so 5 becomes 5000, while the default 0 stays
        // 0.
        return getParamByStatus("global_tracking_upload_frequency", "threshold", 0) * 1000;
    }

    public static int getUploadFrequencyInterval() {
        return getParamByStatus("global_tracking_upload_frequency", "interval", 0);
    }

    /**
     * 获取行程录音功能每次分段录制时长
     *
     * @return 以秒为单位，默认300秒
     */
    public static int getTripRecordSegment() {
        return getParamByStatus("global_in_trip_recording_config", "audio_segment_duration", 300);
    }

    /**
     * 本地缓存保留时间
     *
     * @return 以秒为单位，默认2周
     */
    public static int getTripRecordExpired() {
        // The default works out to 60*60*24*14 = 1,209,600 seconds.
        return getParamByStatus("global_in_trip_recording_config", "audio_expired_duration", 60 * 60 * 24 * 14);
    }

    /**
     * 设置立即叫车是否跳转到二次确认页面
     *
     * @return flag = 1 / 0
     */
    public static boolean isSendOrderJumpSecondConfirm() {
        return getParamByStatus("carona_new_settingtime", "flag", 0) == 1;
    }


    @Deprecated
    public static boolean isHomeNewUIV2() {
        // Unlike the wrapped helpers, this calls the SDK directly, so exceptions raised here are
        // not caught in this method.
        IToggle toggle = Apollo.getToggle("carona_homepage_update1");
        if (toggle.allow()) {
            int enable = toggle.getExperiment().getParam("enabled", 0);
            return enable == 1;
        }
        return false;
    }


}
