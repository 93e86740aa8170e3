/*
 * Listener with a single callback that is invoked when a text bubble is clicked.
 */
package com.didi.sdk.map.mappoiselect.bubble;

public interface BubbleClickCallBack {
	/**
	 * 文案浮层被点击的回调
	 */
	void WhenBubbleClicked();
}
