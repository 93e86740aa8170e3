/*
 * Action codes for getting and sending street-space messages; the private constructor prevents
 * instances.
 */
package com.didi.beatles.im.plugin.street;

public final class IMStreetConstant {

    private IMStreetConstant(){
        // no instance
    }
    // 获取消息
    public static final int IM_ACTION_GET_STREET_SPACE = 7;
    // 发送消息
    public static final int IM_ACTION_SEND_STREET_SPACE = 8;

}
