/*
 * A callback contract through which sidebar results arrive as Android Message objects.
 */
package com.didi.sdk.sidebar.compatible;

import android.os.Message;

/**
 * 消息接收接口，当需要处理侧边栏返回的消息时，需要实现该接口
 */
public interface SideBarAdapterReceiver {
    void onReceive(Message message);
}
