/*
 * Receives the car-selection sliding result: a nearby driver on success, or an error message.
 */
package com.didi.map.global.flow.scene.mainpage.car;

import com.didi.map.global.component.slideCars.api.NearCarDriver;

/**
 * 选车滑动监听回调
 */
public interface ICarSlidingChangeListener {

         void onGetResultSuccess(NearCarDriver driver);

        void onGetResultError(String errorMsg);
}
