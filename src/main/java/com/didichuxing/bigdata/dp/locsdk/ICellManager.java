package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import java.util.List;

/**
 * 基站管理对象
 */
public interface ICellManager {
    /**
     * 初始化基站管理相关操作
     *
     * @param context context
     */
    void init(Context context);

    /**
     * 刷新缓存并持久化
     */
    void destroy();

    /**
     * 请求基站位置更新，通过后台网络请求完成
     */
    void requestCgiLocationUpdate();

    /**
     * 获取经纬度
     *
     * @return 获取移动网cgi
     */
    List<Cgi> getDetectedCgiList();

    /**
     * 刷新缓存相关数据
     */
    void refresh();

    /**
     * 清空邻区
     * 1)调用refine_cell_t方法，进行邻区与基站的合并
     * 2）清空邻区的时机是：开始有效导航调用"startLocate"方法之后到下一次"startLocate"调用之间，
     */
    void refineCellT();

    /**
     * 当前的基站是否未被初始化
     *
     * @param travelPushMode 初始化模式
     * @return true, 标示未被初始化
     */
    boolean cgiNeedUpdate(boolean travelPushMode);

    /**
     * 获取当前sdk的设备id
     * @return 设备id
     */
    String getDeviceId();

    /**
     * 重置基站，使服务端网络请求结果无效
     */
    void reset();
}
