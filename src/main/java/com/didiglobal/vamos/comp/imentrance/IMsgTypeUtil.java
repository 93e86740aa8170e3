/*
 * Maps IM messages to the UI categories below, and maps those categories to a second numeric code.
 */
package com.didiglobal.vamos.comp.imentrance;

import com.didi.beatles.im.access.msg.IMMsg;
import com.didi.beatles.im.access.msg.IMMsgType;

public final class IMsgTypeUtil {

    /**
     * ui显示用的消息分类
     */
    public static final int MSG_TYPE_NO = 0;
    public static final int MSG_TYPE_DRIVER = 1;
    public static final int MSG_TYPE_SYSTEM = 2;

    /**
     * 消息有多种类型，这里把ui上用到的转换
     */
    public static int getMsgType(IMMsg msg) {

        // Recommended text, plain text and voice count as driver messages; system and
        // order-status-change messages count as system; anything else maps to MSG_TYPE_NO.
        if (msg.type == IMMsgType.TYPE_TEXT_RECOMMEND ||
                msg.type == IMMsgType.TYPE_TEXT ||
                msg.type == IMMsgType.TYPE_VOICE) {

            return MSG_TYPE_DRIVER;
        } else if (msg.type == IMMsgType.TYPE_SYSTEM ||
                msg.type == IMMsgType.TYPE_ORDER_STATUS_CHANGE) {

            return MSG_TYPE_SYSTEM;
        }

        return MSG_TYPE_NO;
    }

    /**
     * tag对应的消息类型
     */
    public static int getMsgTypeForTag(int tag) {
        // Every branch overwrites the initial 1. For example, tag 1 (driver) gives 3, tag 2
        // (system) gives 2, and tag 0 or any unknown tag gives 1.
        int type = 1;
        switch (tag) {
            case MSG_TYPE_DRIVER: {
                type = 3;
                break;
            }

            case MSG_TYPE_SYSTEM: {
                type = 2;
                break;
            }

            default: {
                type = 1;
            }
            break;
        }
        return type;
    }
}
