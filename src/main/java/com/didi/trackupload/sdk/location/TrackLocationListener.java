package com.didi.trackupload.sdk.location;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;

/**
 * 定位回调接口
 */
public interface TrackLocationListener {

    /**
     * 定位回调
     *
     * @param location
     */
    void onLocationChanged(TrackLocationInfo location);

    /**
     * 定位失败回调
     *
     * @param errNo
     * @param errMsg
     */
    void onLocationError(int errNo, String errMsg);
}
