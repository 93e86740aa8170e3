package com.didi.map.global.flow.scene.order.waiting;

import android.view.View;

import com.didi.common.map.listener.CancelableCallback;
import com.didi.common.map.model.CameraPosition;
import com.didi.map.global.flow.scene.ISceneController;

/**
 * What the waiting-for-a-driver page holds of its scene: the pick-up pin with its waiting bubble,
 * the camera and the order once it is placed.
 */
public interface IWaitingForReplyController extends ISceneController {

    /** Shows the view as the bubble over the pick-up pin (replacing the one shown before). */
    void updateWaitingForReplyBubble(View bubble);

    /**
     * Flies the camera to the position in the given time; the callback hears the end. A null
     * position leaves the camera where it is and the callback hears onFinish at once.
     */
    void animateCamera(CameraPosition position, int durationMs, CancelableCallback callback);

    /** The order was placed for the user: the scene now waits a driver for that order. */
    void sendOrderSuc(String uid, String orderId);
}
