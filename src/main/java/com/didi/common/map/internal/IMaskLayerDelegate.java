package com.didi.common.map.internal;

import com.didi.common.map.model.MaskLayerOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * 虚线（遮罩层）的接口代理类。
 */
public interface IMaskLayerDelegate extends IMapElementDelegate {

    /**
     * 设置虚线的参数选项
     *
     * @param maskLayerOptions 虚线的参数选项
     * @throws MapNotExistApiException 地图未被加载
     */
    void setMaskLayerOptions(MaskLayerOptions maskLayerOptions) throws MapNotExistApiException;

    /**
     * 移除地图中的虚线（遮罩层）
     *
     * @param maskLayerId 虚线ID
     * @throws MapNotExistApiException 地图未被加载
     */
    void remove(long maskLayerId) throws MapNotExistApiException;
}
