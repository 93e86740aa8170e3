/*
 * Reads per-POI feature flags from extend_info; a null POI or extend_info reads as off.
 */
package com.didi.sdk.map.mappoiselect.util;

import com.sdk.poibase.model.RpcPoi;

public class StationOptimizeParamResolver {
    /**
     * 气泡样式
     */
    public static boolean enable_bubble_picture(RpcPoi rpcPoi) {
        // Only a value of exactly 1 enables the flag; 0 or 2 do not.
        return rpcPoi != null && rpcPoi.extend_info != null && rpcPoi.extend_info.pictureStyle == 1;
    }

    /**
     * 上车点二次确认
     */
    public static boolean enable_twice_confirm(RpcPoi rpcPoi) {
        return rpcPoi != null && rpcPoi.extend_info != null && rpcPoi.extend_info.isSecondConfirm == 1;
    }
}
