/*
 * Checks whether a POI carries departure-point display text.
 */
package com.didi.sdk.map.mappoiselect.util;

import android.text.TextUtils;

import com.sdk.poibase.model.RpcPoi;

public class RpcPoiCheckUtil {

    /**
     * 判断RpcPoi内是否存在上车点信息
     *
     * @return true, 如果当前城市有该地址的上车点
     * false，反之
     */
    public static boolean isExistDepartureInfo(RpcPoi rpcPoi) {
        // True if any one of bubbleDesc, mainTitleDesc or subTitleDesc is non-empty; a null POI or
        // extend_info gives false.
        return rpcPoi != null
                && rpcPoi.extend_info != null
                && (!TextUtils.isEmpty(rpcPoi.extend_info.bubbleDesc)
                || !TextUtils.isEmpty(rpcPoi.extend_info.mainTitleDesc)
                || !TextUtils.isEmpty(rpcPoi.extend_info.subTitleDesc)
        );
    }
}
