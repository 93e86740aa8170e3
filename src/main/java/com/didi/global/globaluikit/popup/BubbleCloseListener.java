/*
 * Callback for the close click of a bubble, which receives the bubble itself.
 */
package com.didi.global.globaluikit.popup;

/**
 * 点击关闭
 *
 */

public interface BubbleCloseListener {
    void onClick(LEGOBubble bubble);
}
