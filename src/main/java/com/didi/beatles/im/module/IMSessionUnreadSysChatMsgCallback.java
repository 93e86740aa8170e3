/*
 * Callback that receives an IMSysChatUnreadCount through its single method.
 */
package com.didi.beatles.im.module;

import com.didi.beatles.im.module.entity.IMSysChatUnreadCount;

public interface IMSessionUnreadSysChatMsgCallback {
    void unreadSysChatMsg(IMSysChatUnreadCount msg);
}
