/*
 * Marker interface for the minibus order-over scene controller. It adds nothing to
 * ISceneController.
 */
package com.didi.map.global.flow.scene.minibus.scene.over;

import com.didi.map.global.flow.scene.ISceneController;

public interface IMiniBusOrderOverSceneController extends ISceneController {

}
