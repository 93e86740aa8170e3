/*
 * Reads FLP tuning values and feature switches from the Apollo remote toggle service through one
 * shared instance. Each request method fetches a named toggle and checks allow() first. Only when
 * the toggle is allowed does it read parameters from the toggle's experiment. A disabled toggle
 * yields a fixed fallback: null, false, 0 or an empty string. Values are read fresh on every call,
 * so callers see remote changes without restarting.
 */
package com.didi.flp.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * 使用Apolo灰度系统，云控的FLP相关参数
 */

public class ApolloProxy {

    private ApolloProxy() {
    }

    /**
     * Lazily creates the single instance, and synchronized keeps two threads from each building
     * one on the first call.
     */
    public static synchronized ApolloProxy getInstance() {
        if (mInstances == null) {
            mInstances = new ApolloProxy();
        }
        return mInstances;
    }

    private static ApolloProxy mInstances;

    /**
     * Returns four intervals in milliseconds, in the order normal min, normal max, fusion min,
     * fusion max, or null when the toggle is off, so callers must null-check.
     */
    public long[] requestNLPConfigure() {
        IToggle toggle = Apollo.getToggle("flpsdk_nlp_request_configure");
        if (toggle.allow()) {
            IExperiment exp = toggle.getExperiment();
            long normal_min_interval = exp.getParam("normal_min_interval", 20L);//s
            long normal_max_interval = exp.getParam("normal_max_interval", 60L);
            long fusion_min_interval = exp.getParam("fusion_min_interval", 10L);//s
            long fusion_max_interval = exp.getParam("fusion_max_interval", 30L);
            // Remote values are in seconds and are scaled by 1000; with no remote override the
            // defaults give {20000, 60000, 10000, 30000}.
            return new long[]{normal_min_interval * 1000, normal_max_interval * 1000, fusion_min_interval * 1000, fusion_max_interval * 1000};
        }
        return null;
    }

    public boolean requestAllowFusion() {
        IToggle toggle = Apollo.getToggle("flpsdk_fusion_strategy");
        if (toggle.allow()) {
            IExperiment exp = toggle.getExperiment();
            // The flag is a string, and only the exact lowercase text "true" enables it; "TRUE" or
            // a missing parameter gives false.
            String value = exp.getParam("apply_fusion", "false");
            return value.equals("true");
        }
        return false;
    }

    public boolean requestAllowVDR() {
        IToggle toggle = Apollo.getToggle("flpsdk_vdr_strategy");
        if (toggle.allow()) {
            IExperiment exp = toggle.getExperiment();
            String value = exp.getParam("apply_vdr", "false");
            return value.equals("true");
        }
        return false;
    }

    public boolean requestAllowVDRElevatedRoadDetaction() {
        IToggle toggle = Apollo.getToggle("vdrsdk_elevated_road_detaction");
        return toggle.allow();
    }

    /**
     * Returns the sample time, defaulting to 7200 when the toggle is allowed but has no parameter,
     * and 0 when the toggle is disabled.
     */
    public long requestSensorTraceApollo() {
        IToggle toggle = Apollo.getToggle("VDR_SENSOR_SAMPLE");
        if (toggle.allow()) {
            IExperiment exp = toggle.getExperiment();
            return exp.getParam("sample_time", 7200L);
        }
        return 0;
    }

    public boolean requestReadFishBone() {
        IToggle toggle = Apollo.getToggle("flpsdk_read_fishbone");
        return toggle.allow();
    }

    /**
     * Maps a device model to a VDR phone profile name, gated by the comma-free substring list in
     * the phone_type parameter; an empty return means no profile. The model must be non-null. Only
     * the model is uppercased, so phone_type tokens must already be uppercase.
     */
    public String getPhoneType(String model) {
        model = model.toUpperCase();
        String phone_type = "";
        IToggle toggle = Apollo.getToggle("flpsdk_vdr_strategy");
        if (toggle.allow()) {
            IExperiment exp = toggle.getExperiment();
            phone_type = exp.getParam("phone_type", "");
        }
        // ALL_PHONE enables every branch below; each brand also accepts its own *_ALL token or a
        // model-specific token. For example, model "Huawei EVA-L09" with phone_type "P9" returns
        // "P9", while the same model with an empty phone_type returns "".
        boolean flag_allphone = phone_type.indexOf("ALL_PHONE") >= 0;
        if (model.indexOf("NEXUS") >= 0) {
            boolean flag_nexusall = phone_type.indexOf("NEXUS_ALL") >= 0;
            if (model.indexOf("NEXUS 6P") >= 0) {
                if (flag_allphone || flag_nexusall || phone_type.indexOf("NEXUS_6P") >= 0) {
                    return "NEXUS_6P";
                } else {
                    return "";
                }
            } else {
                if (flag_allphone || flag_nexusall) {
                    return "NEXUS_6P";
                } else {
                    return "";
                }
            }
        } else if (model.indexOf("HUAWEI") >= 0) {
            boolean flag_huaweiall = phone_type.indexOf("HUAWEI_ALL") >= 0;
            if (model.indexOf("EVA") >= 0) {
                if (flag_allphone || flag_huaweiall || phone_type.indexOf("P9") >= 0)
                    return "P9";
                return "";
            } else if (model.indexOf("VTR") >= 0) {
                if (flag_allphone || flag_huaweiall || phone_type.indexOf("P10") >= 0)
                    return "P9";
                return "";
            } else {
                if (flag_allphone || flag_huaweiall)
                    return "P9";
                return "";
            }
        } else if (model.indexOf("XIAOMI") >= 0) {
            boolean flag_xiaomiall = phone_type.indexOf("XIAOMI_ALL") >= 0;
            if (model.indexOf("MI NOTE") >= 0) {
                if (flag_allphone || flag_xiaomiall || phone_type.indexOf("MINOTE") >= 0)
                    return "MINOTE";
                return "";
            } else if (model.indexOf("MI 6") >= 0) {
                if (flag_allphone || flag_xiaomiall || phone_type.indexOf("MI_6") >= 0)
                    return "MINOTE";
                return "";
            } else {
                if (flag_allphone || flag_xiaomiall)
                    return "MINOTE";
                return "";
            }
        } else if (model.indexOf("OPPO") >= 0) {
            boolean flag_oppoall = phone_type.indexOf("OPPO_ALL") >= 0;
            if (model.indexOf("OPPO R9") >= 0) {
                if (flag_allphone || flag_oppoall || phone_type.indexOf("OPPO_R9") >= 0)
                    return "OPPO_R9M";
                return "";
            } else {
                if (flag_allphone || flag_oppoall)
                    return "OPPO_R9M";
                return "";
            }
        } else if (model.indexOf("VIVO") >= 0) {
            boolean flag_vivoall = phone_type.indexOf("VIVO_ALL") >= 0;
            if (flag_allphone || flag_vivoall)
                return "DEFAULT";
            return "";
        } else {
            if (flag_allphone)
                return "DEFAULT";
            return "";
        }
    }
}
