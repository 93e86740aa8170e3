/*
 * Holds state that the view controller keeps between steps, such as first-time flags, erase
 * progress, the drawn route id and the last sampled animation point.
 */
package com.didi.map.global.sctx.view;

import androidx.lifecycle.ViewModel;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * 视图控制层的ViewModel，主要用于vc内部共享的数据
 */
public class SctxViewModel extends ViewModel {
    /**
     * 是否是冷启首次返回路线
     */
    public boolean isFirstRecvRoutes = true;
    /**
     * 是否是首次匹配
     */
    public boolean isFirstMatchLine = true;
    /**
     * 是否正在进行延长线动画
     */
    protected boolean isExtendedAnimating;
    /**
     * 是否有refine后的新线段（没有匹配的新航线）出现
     */
    protected boolean hasNewLine;
    protected int lastEraseIndex;
    /**
     * 删除后保存的最后一点
     */
    protected LatLng lastEraseLatLng;
    /**
     * 道路垂线最终点
     */
    protected List<LatLng> secondLinePoints;

    /**
     * 当前绘制的是哪一条航线
     */
    protected long drawRouteId;

    protected boolean isDestModified;

    /**
     * Position from the previous animation sample. FetchSctxAnimDataWork reads it to compute the
     * distance between samples and then overwrites it.
     */
    protected LatLng lastAnimLatLng;

    /**
     * 重置数据
     */
    public void reset() {
        isFirstMatchLine = true;
        isExtendedAnimating = false;
        hasNewLine = false;
        lastAnimLatLng = null;
        secondLinePoints = null;
        lastEraseIndex = 0;
        lastEraseLatLng = null;
        drawRouteId = 0;
    }

    /**
     * clear() does everything reset() does and also restores isFirstRecvRoutes, which reset()
     * keeps. Neither method touches isDestModified.
     */
    public void clear() {
        reset();
        isFirstRecvRoutes = true;
    }
}
