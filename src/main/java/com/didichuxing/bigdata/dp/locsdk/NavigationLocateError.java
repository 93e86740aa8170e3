package com.didichuxing.bigdata.dp.locsdk;

/**<p>
 * Navi服务内部使用的ERROR返回值定义<br>
 * 错误消息从外部定位服务来，例如NaviSingManager的<br>
 * errCode：-1, errMsg：“描述”<br>
 * </p>
 */

public class NavigationLocateError {

    /**
     * 0 正确启动
     */
    public static final int OK = 0;

    /**
     * -1 未设置监听
     */
    public static final int ERROR_LISTENER_IS_NULL = -1;

    /**
     * -2 没有传递正确的module或key
     */
    public static final int ERROR_MODULE_KEY_IS_NULL = -2;

    /**
     * -3 已经启动定位了
     */
    public static final int ERROR_ALREADY_RUNNING = -3;

}
