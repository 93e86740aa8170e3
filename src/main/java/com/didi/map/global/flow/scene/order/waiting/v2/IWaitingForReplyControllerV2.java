/*
 * Scene controller for the waiting-for-reply page, told when an order goes to a driver, when it is
 * accepted or refused, and when a car bitmap downloads.
 */
package com.didi.map.global.flow.scene.order.waiting.v2;

import android.graphics.Bitmap;

import com.didi.map.global.flow.scene.ISceneController;
import com.didichuxing.carsliding.model.Driver;

public interface IWaitingForReplyControllerV2 extends ISceneController {
    void onOrderToOneDriver(Driver driver);

    void onDriverReceivedOrder(Driver driver);

    void onDriverRefuseOrder(Driver driver);

    void onCarBitmapNetWorkSuccess(Bitmap bitmap);
}
