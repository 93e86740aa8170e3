package com.didichuxing.swarm.toolkit;

import android.net.Uri;

/**
 * Defines a service to take screenshot
 */
public interface ScreenshotService {

    /**
     * 回调结果，返回截图的uri
     */
    interface Callback {
        /**
         * Receives the Uri of the captured image.
         */
        void onScreenshotTaken(Uri uri);
    }

    /**
     * Overload without maxSize; the other overload caps width and height.
     */
    void takeScreenshot(Callback callback);

    /**
     * Take screenshot.
     *
     * @param maxSize the max width and height of the screenshot result image.
     * @param callback the callback for this operation.
     */
    void takeScreenshot(int maxSize, Callback callback);

}
