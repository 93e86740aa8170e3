package com.didi.map.global.flow.scene;

import com.didi.common.map.model.Padding;

/**
 * What a business holds of the scene it switched to.
 */
public interface ISceneController {

    /** Moves the camera so the scene's elements are seen inside the padding. */
    void doBestView(Padding padding);
}
