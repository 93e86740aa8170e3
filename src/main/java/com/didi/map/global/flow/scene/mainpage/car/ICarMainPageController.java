/*
 * Adds car-icon refresh and domain-change handling to the scene controller; sliding show and hide
 * default to doing nothing.
 */
package com.didi.map.global.flow.scene.mainpage.car;

import com.didi.map.global.flow.scene.ISceneController;

/**
 * CarMainPage模式的控制器接口
 */
public interface ICarMainPageController extends ISceneController {
    void updateCarIcon();
    boolean onDomainChanged();

    default void showCarSliding(){};

    default void hideCarSliding(){};

}
