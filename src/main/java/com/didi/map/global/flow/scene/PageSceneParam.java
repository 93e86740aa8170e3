package com.didi.map.global.flow.scene;

/**
 * Base of the parameters a business gives when it switches to a scene.
 */
public class PageSceneParam {
}
