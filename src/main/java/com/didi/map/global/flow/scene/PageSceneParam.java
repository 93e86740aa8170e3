package com.didi.map.global.flow.scene;

import com.didi.map.global.flow.scene.global.IMapChangeListener;

/**
 * Base of the parameters a business gives when it switches to a scene.
 */
public class PageSceneParam {

    /** Told when the user moves the map off the scene's view and back; may be null. */
    public IMapChangeListener mapChangeListener;
}
