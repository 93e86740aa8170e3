package com.didi.map.global.flow.scene.vamos.homepage;

import com.didi.map.global.flow.scene.vamos.BaseVamosPageSceneParam;

/**
 * Parameters of the carpool home page scene.
 */
public class VamosHomePageSceneParam extends BaseVamosPageSceneParam {
}
