package com.didi.trackupload.sdk;

/**
 * 轨迹上传自定义数据委托接口
 */
public interface ITrackDataDelegate {

    /**
     * 获取自定义数据
     *
     * @return
     */
    byte[] getCustomData();
}
